/*
 * Builds a list of 100 person ids, each 1 or 2, that decides which of two players takes each turn.
 * Twenty shuffled blocks of ten, each holding five 1s and five 2s, are joined with the same skip
 * and edge-trim rules used for body-part ids. getABlock keeps the first 100, starts over until the
 * two ids are nearly even, then breaks runs of three among positions 1 to 8 by flipping the middle
 * entry.
 */
package com.caldemex.gameOfKiss.IdGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomListGeneratorPersonId {
    public List<Integer> generateTupleForOneUser(){
        return getABlock();
    }

    private List<Integer> getABlock() {
        List<Integer> arrayList = generateList();
        List<Integer> listOfHundred = arrayList.subList(0,100);
        final int count1 = Collections.frequency(listOfHundred, 1);
        final int count2 = Collections.frequency(listOfHundred, 2);
        // Only 1 and 2 occur, so count1 + count2 = 100, and this passes only when each id appears
        // 46 to 54 times. Otherwise a fresh list is generated.
        if(count1>45 & count2>45){
            List<Integer> firstTen = listOfHundred.subList(0,10);
            boolean same12 = firstTen.get(1) == firstTen.get(2);
            boolean same23 = firstTen.get(2) == firstTen.get(3);
            if(same12&same23){
                changeMiddleValue(listOfHundred, firstTen,2);
            }
            boolean same34 = firstTen.get(3) == firstTen.get(4);
            boolean same45 = firstTen.get(4) == firstTen.get(5);
            if(same34&same45){
                changeMiddleValue(listOfHundred, firstTen,4);
            }
            // The check on positions 5 to 7 may flip position 6, so the pair at 6 and 7 is read
            // again before checking 6 to 8. For example, 1, 1, 1, 1 at positions 5 to 8 becomes 1,
            // 2, 1, 1, and the later check then finds no run.
            boolean same56 = firstTen.get(5) == firstTen.get(6);
            boolean same67 = firstTen.get(6) == firstTen.get(7);
            if(same56 & same67){
                changeMiddleValue(listOfHundred, firstTen,6);
            }
            boolean same67Again = firstTen.get(6) == firstTen.get(7);
            boolean same78 = firstTen.get(7) == firstTen.get(8);
            if(same67Again & same78){
                changeMiddleValue(listOfHundred, firstTen,7);
            }
        }else {
            return getABlock();
        }

        return listOfHundred;
    }

    private List<Integer> generateList() {
        List<Integer> arrayList = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < 20; i++) {
            List<Integer> integerList = new ArrayList<>();
            // j%2+1 gives 2 for odd j and 1 for even j, so each block holds five of each id.
            for (int j = 1; j <= 10; j++) {
                integerList.add(j%2+1);
            }
            List<Integer> block = shuffleBlock(random, integerList);
            if(block!=null) {
                if (arrayList.size() != 0) {
                    // For example, if the list ends in 2, 2 and the block starts with 2, 1, the
                    // last two list entries and the first two block entries are removed before the
                    // block is appended.
                    if (arrayList.get(arrayList.size() - 1) == block.get(0) & (arrayList.get(arrayList.size() - 1) == arrayList.get(arrayList.size() - 2) | block.get(0) == block.get(1))) {
                        block.remove(0);
                        block.remove(0);
                        arrayList.remove(arrayList.size() - 1);
                        arrayList.remove(arrayList.size() - 1);
                    }
                }
                arrayList.addAll(block);
            }
        }
        return arrayList;
    }

    private List<Integer> shuffleBlock(Random random, List<Integer> integerList){
        // high starts at 9, so the first draw covers every index of the ten-entry list. It drops
        // by one with each removal, so index never exceeds the last valid position.
        int high = 9;
        final int low = 0;
        int range = high - low + 1;
        List<Integer> block = new ArrayList<>();
        int index;
        int number;
        int counter = 0;
        // Draws until the source list is empty; the range shrinks with it
        while(counter<integerList.size()){
            index = random.nextInt(range) + low;
            number = integerList.get(index);
            block.add(number);
            integerList.remove(index);
            high--;
            range = high - low + 1;
        }
        if (block.get(block.size() - 1) == block.get(block.size() - 2) & block.get(block.size() - 2) == block.get(block.size() - 3)&block.get(block.size() - 3) == block.get(block.size() - 4)) {
            return  null;
        }
        return block;
    }

    /**
     * Flips 1 to 2 and 2 to 1, writing through listOfHundred at the same index as in firstTen.
     */
    private void changeMiddleValue(List<Integer> listOfHundred, List<Integer> firstTen, int location) {
        int newValue;
        if(firstTen.get(location) == 1){
            newValue = 2;
        }else{
            newValue = 1;
        }
        listOfHundred.set(location,newValue);
    }
}
