/*
 * Runs the game screen for two players loaded by ids 1 and 2. initLists fills a queue of person
 * ids and one queue of body-part ids per player. Each click takes the head of the person queue,
 * then the head of that player's body-part queue, maps it to a label through
 * StaticFields.bodyPartMap and shows the sentence built by TextCreation. The button then hides
 * while a progress view counts up for about three seconds. The first click also starts a repeating
 * heartbeat animation that keeps running until onDestroy.
 */
package com.caldemex.gameOfKiss.activities;

import android.animation.Animator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldemex.gameOfKiss.IdGenerator.RandomListGeneratorBodyPartsId;
import com.caldemex.gameOfKiss.IdGenerator.RandomListGeneratorPersonId;
import com.caldemex.gameOfKiss.IdGenerator.StaticFields;
import com.caldemex.gameOfKiss.R;
import com.caldemex.gameOfKiss.adapters.PersonAdapter;
import com.caldemex.gameOfKiss.entities.CustomShapeLoadingView;
import com.caldemex.gameOfKiss.entities.Person;
import com.caldemex.gameOfKiss.entities.TextCreation;
import com.caldemex.gameOfKiss.repositories.PersonRepository;
import com.caldemex.gameOfKiss.utilities.CustomToast;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.orm.SugarContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class MainActivity extends AppCompatActivity {

    Person person1, person2, selectedPerson, otherPerson;
    public Button resultButton;
    RecyclerView horizontal_recycler_view;
    PersonAdapter personAdapter;
    public RelativeLayout animationLayout, lowerRelativeLayout, buttonAndCheckBoxRelativeLayout;
    public View mainLayout;
    public Typeface typeface;
    public TextView result1tv;
    List<Integer> numberList = new ArrayList<>();
    public PersonRepository personRepository = new PersonRepository();
    List<Integer> personIdList, bodyPartListPerson1, bodyPartListPerson2;
    RandomListGeneratorPersonId listGeneratorPersonId = new RandomListGeneratorPersonId();
    RandomListGeneratorBodyPartsId listGeneratorBodyPartsId = new RandomListGeneratorBodyPartsId();
    /**
     * Maps person ids 1 and 2 to that player's remaining body-part ids; getPersonIdAndPlace
     * consumes each list from the front.
     */
    HashMap<Integer, List<Integer>> personToBodyPartListMap;
    TextCreation textCreation = new TextCreation();
    int selectedPersonId;
    String place;
    public CheckBox checkBox;
    /**
     * Ensures only the first click calls pumpHeart, so at most one heartbeat loop is posted.
     */
    private boolean isClickedFirst = true;
    public PulsatorLayout pulsator;
    CustomShapeLoadingView circleProgress;
    /**
     * Rises from 0 to 120 in steps of 10 while circleProgress runs, then goes back to 0.
     */
    private int progress;
    /**
     * Set by a click; timer ticks advance progress only while it is true, and the tick that
     * reaches 120 clears it.
     */
    boolean isButtonClicked;
    Animator.AnimatorListener scaleDownListener, scaleUpListener;
    /**
     * While false, the heartbeat loop keeps posting itself but skips the animation.
     */
    private boolean isActivityShown;
    private final Handler heartHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SugarContext is set up before any repository read below and is released in onDestroy.
        SugarContext.init(this);

        setContentView(R.layout.activity_main);

        // The order matters: initLists loads the typeface that initViews applies, initListener
        // needs resultButton from initViews, and initRecyclerView needs person1 and person2 from
        // setPersonsFromDb.
        initLists();
        initViews();
        setPersonsFromDb();
        initListener();
        initRecyclerView();
        showToastIfItemsAreUnavailable();
    }

    private void showToastIfItemsAreUnavailable() {
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // animationLayout is made visible by enableDisableView after a click; if it is
                // still hidden 700 ms after start, the prompt is shown.
                if(!animationLayout.isShown()){
                    new CustomToast(MainActivity.this).showToast("Add pictures and name " +
                            "\n to start the game", Toast.LENGTH_LONG);
                }
            }
        }, 700);
    }

    private void initLists() {
        StaticFields.initMap();
        typeface = Typeface.createFromAsset(getAssets(), "Sansation_Bold.ttf" );
        // Also runs from getPersonIdAndPlace, which replaces all three lists and the map, and
        // reruns initMap and the font load.
        personIdList = listGeneratorPersonId.generateTupleForOneUser();
        bodyPartListPerson1 = listGeneratorBodyPartsId.generateTupleForOneUser();
        bodyPartListPerson2 = listGeneratorBodyPartsId.generateTupleForOneUser();
        personToBodyPartListMap = new HashMap<>();
        personToBodyPartListMap.put(1,bodyPartListPerson1);
        personToBodyPartListMap.put(2,bodyPartListPerson2);
    }

    private void initListener(){
        resultButton.setOnClickListener(getResultButtonClickListener());

        // Every callback is empty, so a finished shrink ends the beat until pumpHeart posts the
        // next grow.
        scaleDownListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
        scaleUpListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Each finished grow starts a 300 ms shrink of both views by the same 0.2.
                resultButton.animate().scaleXBy(-0.2f).scaleYBy(-0.2f)
                        .setDuration(300).setListener(scaleDownListener);
                circleProgress.animate().scaleXBy(-0.2f).scaleYBy(-0.2f)
                        .setDuration(300).setListener(scaleDownListener);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

    }

    private View.OnClickListener getResultButtonClickListener() {
        return new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(isClickedFirst){
                                pumpHeart();
                                isClickedFirst = false;
                            }
                            getPersonIdAndPlace();
                            // Passes the id minus one: id 1 gives 0 and id 2 gives 1, the
                            // positions of person1 and person2 in the list built by
                            // initRecyclerView.
                            personAdapter.setCounter(selectedPersonId - 1);
                            // Must come after getPersonIdAndPlace, which sets the selectedPersonId
                            // read here and by setCounter.
                            getSelectedPerson();
                            String resultText = textCreation
                                    .getResultText(selectedPerson.getName(), otherPerson.getName(), place, checkBox.isChecked());
                            setResultsOnView(resultText);
                            enableDisableView();
                            isButtonClicked = true;
                            circleProgress();
                            // The button stays hidden and unclickable until circleProgress reaches
                            // 120.
                            v.setClickable(false);
                            v.setVisibility(View.INVISIBLE);
                        }
                    };
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityShown = true;
    }

    @Override
    protected void onPause() {
       super.onPause();
        // With the flag false, beats posted while paused skip the animation.
        resultButton.clearAnimation();
        isActivityShown = false;
    }


    /**
     * The timer fires every 250 ms starting at 0 and hands each tick to the UI thread. Each tick
     * adds 10 while progress is at most 110, so the 12th tick, about 2.75 s after the click,
     * reaches 120. That tick stops the timer, brings the button back, resets progress and the
     * view, and fades out the result area.
     */
    private void circleProgress() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isButtonClicked){
                            if(progress<=110){
                         progress+=10;
                        circleProgress.setCurrent(progress, "");
                        if(progress==40){

                        }if(progress==70){

                        }if(progress==100){

                        }if(progress==120){
                            isButtonClicked = false;
                            timer.cancel();
                            resultButton.setVisibility(View.VISIBLE);
                            resultButton.setClickable(true);
                            progress = 0;
                            circleProgress.setCurrent(-100,"");
                                    YoYo.with(Techniques.FadeOut).duration(700).playOn(lowerRelativeLayout);
                        }
                    }}}});
            }
        }, 0, 250);
    }

    private void setResultsOnView(String resultText){
        result1tv.setText(resultText);
    }

    /**
     * Any id other than person1's selects person2.
     */
    private void getSelectedPerson() {
        if(person1.getPersonId() == selectedPersonId){
            selectedPerson = person1;
            otherPerson = person2;
        }else{
            selectedPerson = person2;
            otherPerson = person1;
        }

    }

    /**
     * Each call consumes one person id and one body-part id. The lists regenerate once fewer than
     * 5 person ids remain, that is after 96 turns. Each id appears at most 54 times in the 100, so
     * a player's 100 body-part ids run out only after the person list does.
     */
    private void getPersonIdAndPlace(){
        selectedPersonId = personIdList.get(0);
        personIdList.remove(0);
        place = StaticFields.bodyPartMap.get(personToBodyPartListMap.get(selectedPersonId).get(0));
        personToBodyPartListMap.get(selectedPersonId).remove(0);
        if(personIdList.size()<5){
            initLists();
        }
    }

    private void enableDisableView(){
        YoYo.with(Techniques.FadeInDown).duration(900).playOn(lowerRelativeLayout);
        lowerRelativeLayout.setVisibility(View.VISIBLE);
        animationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The two-column grid places both players side by side in one row.
     */
    private void initRecyclerView() {
        List<Person> personList = new ArrayList<>();
        personList.add(person1);
        personList.add(person2);
        horizontal_recycler_view = findViewById(R.id.recyclerView);
        personAdapter = new PersonAdapter(this, personList, this);
        horizontal_recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
        horizontal_recycler_view.setAdapter(personAdapter);
    }
    private void initViews() {
        mainLayout = findViewById(R.id.main_layout);
        lowerRelativeLayout = findViewById(R.id.resultViews);
        buttonAndCheckBoxRelativeLayout = findViewById(R.id.buttonAndCheckBoxViews);
        resultButton = findViewById(R.id.resultButton);
        checkBox = findViewById(R.id.checkBox);
        result1tv = findViewById(R.id.resultView1);
        circleProgress = findViewById(R.id.circle_progress);
        animationLayout = findViewById(R.id.animationView);
        pulsator = findViewById(R.id.pulsator2);
    pulsator.setColor(getResources().getColor(R.color.colorPrimary));
        pulsator.start();

        result1tv.setTypeface(typeface);

    checkBox.setTypeface(typeface);

        resultButton.setTypeface(typeface);
        circleProgress.setMaxProgress(100);
        circleProgress.setAllow(true);
        circleProgress.setWaveColor("#d90d29");
    }
    private void setPersonsFromDb(){
        // The players are loaded by ids 1 and 2, the only ids the person-id generator produces.
        person1 = personRepository.getPerson(1);
        person2 = personRepository.getPerson(2);
    }

    @Override
    protected void onDestroy() {
        // Removing all heartHandler callbacks stops the self-posting beat; otherwise it would keep
        // reposting after the activity is gone.
        heartHandler.removeCallbacksAndMessages(null);
        SugarContext.terminate();
        super.onDestroy();
    }

    /**
     * Every 650 ms this grows the button and progress view by 0.2 over 300 ms, and scaleUpListener
     * shrinks them back over another 300 ms. The beat animates only while the activity is shown,
     * and it keeps re-posting itself until onDestroy removes it.
     */
    private void pumpHeart() {
        heartHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isActivityShown){
                resultButton.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(300)
                        .setListener(scaleUpListener);
                circleProgress.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(300)
                        .setListener(scaleUpListener);
            }

                heartHandler.postDelayed(this, 650);
            }
        }, 100);
    }
}
