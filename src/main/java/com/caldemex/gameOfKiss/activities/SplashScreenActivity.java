package com.caldemex.gameOfKiss.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.caldemex.gameOfKiss.R;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the logo animation for about three seconds, then opens MainActivity and closes itself.
 */
public class SplashScreenActivity extends AppCompatActivity {
    Timer timer;
    ImageView logo, name;

    private static int SPLASH_TIME_OUT = 3000;
    /**
     * COUNTER is static, so it outlives the activity. It is reset to 0 on exit so the next launch
     * starts counting from zero.
     */
    private static int COUNTER = 0;
    private static int INIT = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        logo = findViewById(R.id.logo);
        name = findViewById(R.id.name);
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Ticks come every 200 ms, with the first one at 0. Tick 1 gives 200 and
                        // starts the entry animations. Tick 14 gives 2800 and fades them out over
                        // 200 ms. Tick 15 gives 3000, about 2.8 s after start, and leaves the screen.
                        COUNTER = INIT + COUNTER;
                        if (COUNTER == INIT) {
                            YoYo.with(Techniques.FadeInDown).duration(800).playOn(logo);
                            YoYo.with(Techniques.StandUp).duration(800).playOn(name);
                        } else if (COUNTER == 2800) {
                            YoYo.with(Techniques.FadeOut).duration(200).playOn(logo);
                            YoYo.with(Techniques.FadeOut).duration(200).playOn(name);
                        } else if (COUNTER == SPLASH_TIME_OUT) {
                            Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                            startActivity(i);
                            // Stops the ticks so nothing runs after finish.
                            timer.cancel();
                            COUNTER = 0;
                            finish();

                        }

                    }
                });
            }
        }, 0, INIT);

    }

    @Override
    protected void onDestroy() {
        // Left early, the ticks stop here and open nothing; the next launch counts from zero.
        timer.cancel();
        COUNTER = 0;
        super.onDestroy();
    }
}
