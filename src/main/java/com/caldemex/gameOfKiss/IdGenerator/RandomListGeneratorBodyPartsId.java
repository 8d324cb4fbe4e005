/*
 * Builds a shuffled list of 100 body-part ids, from 1 to 10, for one player. generateList joins
 * five shuffled blocks of fifty, in each of which every id appears five times. It skips a block
 * that ends in four equal ids and trims both sides of a join that would extend a repeat. getABlock
 * keeps the first 100 entries and starts over until every id is frequent enough, then edits the
 * first ten entries in place. The list it returns is a subList view of the longer list, so writes
 * through firstTen and listOfHundred land in the same storage.
 */
package com.caldemex.gameOfKiss.IdGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomListGeneratorBodyPartsId {

    public List<Integer> generateTupleForOneUser(){
        return getABlock();
    }

    private List<Integer> getABlock() {
        List<Integer> arrayList = generateList();
        List<Integer> listOfHundred = arrayList.subList(0,100);
        final int count1 = Collections.frequency(listOfHundred, 1);
        final int count2 = Collections.frequency(listOfHundred, 2);
        final int count3 = Collections.frequency(listOfHundred, 3);
        final int count4 = Collections.frequency(listOfHundred, 4);
        final int count5 = Collections.frequency(listOfHundred, 5);
        final int count6 = Collections.frequency(listOfHundred, 6);
        final int count7 = Collections.frequency(listOfHundred, 7);
        final int count8 = Collections.frequency(listOfHundred, 8);
        final int count9 = Collections.frequency(listOfHundred, 9);
        final int count10 = Collections.frequency(listOfHundred, 10);

        // Every id must appear at least nine times in the 100. Since the ten counts add up to 100,
        // each then lies between 9 and 19. If any count is lower, the method calls itself on a
        // freshly generated list.
        if(count1>8 & count2>8 & count3>8 & count4>8 & count5>8 & count6>8 & count7>8 & count8>8 & count9>8 & count10>8){
            // firstTen is a view of positions 0 to 9, so each check below sees the edits made
            // before it. The edits at 2, 4 and 7 replace the middle entry of a run of three equal
            // ids; for example, 3, 3, 3 at positions 1 to 3 turns position 2 into 10.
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

            boolean same67 = firstTen.get(6) == firstTen.get(7);
            boolean same78 = firstTen.get(7) == firstTen.get(8);
            if(same67 & same78){
                changeMiddleValue(listOfHundred, firstTen,7);
            }
            // Id 8 maps to "lips" in StaticFields.bodyPartMap. This moves the first 8 found in
            // positions 0 to 5 to id 9.
            removeLipsFromFirst(listOfHundred, firstTen);
        }else {
            return getABlock();
        }

        return listOfHundred;
    }

    /**
     * Only the first 8 in positions 0 to 5 is changed, because indexOf returns the lowest index; a
     * second 8 stays.
     */
    private void removeLipsFromFirst(List<Integer> listOfHundred, List<Integer> firstTen) {
        // The view covers positions 0 to 5, six elements.
        List<Integer> firstSix = firstTen.subList(0,6);
        if(firstSix.contains(8)){
            int loc = firstSix.indexOf(8);
            firstSix.set(loc,9);
        }
    }

    /**
     * The inner loop adds j%10+1 for j from 1 to 50, so j=9 gives 10 and j=10 gives 1, and each id
     * appears five times per block. At a join, if the list's last id equals the block's first id
     * and either side already holds a pair there, two ids are cut from each side. Each kept block
     * therefore adds 50 ids, or 46 when its join is trimmed.
     */
    private List<Integer> generateList(){
        List<Integer> arrayList = new ArrayList<>();
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            List<Integer> integerList = new ArrayList<>();
            for (int j = 1; j <= 50; j++) {
                integerList.add(j%10+1);
            }
            List<Integer> block = shuffleBlock(random, integerList);
            if(block!=null) {
                if (arrayList.size() != 0) {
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

    /**
     * Each draw picks an index below range, which tracks the shrinking list size from 50 down to
     * 1, and moves that entry into block. The result is a permutation of the input, and the input
     * list is left empty.
     */
    private List<Integer> shuffleBlock(Random random, List<Integer> integerList){
        int high = 49;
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
        // A block whose last four ids are equal is rejected with null, and generateList skips it.
        if (block.get(block.size() - 1) == block.get(block.size() - 2) & block.get(block.size() - 2) == block.get(block.size() - 3)&block.get(block.size() - 3) == block.get(block.size() - 4)) {
            return  null;
        }
        return block;
    }

    /**
     * firstTen starts at index 0, so location addresses the same entry in both lists. The entry
     * becomes 10, or 8 if it already holds 10, which always differs from its equal neighbours.
     */
    private void changeMiddleValue(List<Integer> listOfHundred, List<Integer> firstTen, int location) {
        int newValue;
        if(firstTen.get(location) == 10){
            newValue = 8;
        }else{
            newValue = 10;
        }
        listOfHundred.set(location,newValue);
    }
}
