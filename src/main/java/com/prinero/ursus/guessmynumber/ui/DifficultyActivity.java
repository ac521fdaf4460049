/*
 * Lets the player choose easy, medium or hard, then starts GameActivity with the matching
 * difficulty code as an intent extra. The activity then finishes itself, so the picker does not
 * stay on the back stack.
 */
package com.prinero.ursus.guessmynumber.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinero.ursus.guessmynumber.R;
import com.prinero.ursus.guessmynumber.util.Utils;

/**
 * Needed to set difficulty the game will run in
 */
public class DifficultyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_difficulty);

        findViewById(R.id.button_easy).setOnClickListener(this);
        findViewById(R.id.button_medium).setOnClickListener(this);
        findViewById(R.id.button_hard).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click sound plays before the switch, so every button press is heard, including an
        // unmatched one.
        getSoundManager().playDifficultyClick();

        int difficulty;
        switch (v.getId()) {
            case R.id.button_medium:
                difficulty = 2;
                break;
            case R.id.button_hard:
                difficulty = 3;
                break;
            case R.id.button_easy:
                difficulty = 1;
                break;
            // An unmatched view falls back to code 2, the same code as the medium button.
            default:
                difficulty = 2;
                break;
        }

        Intent gameIntent = new Intent(this, GameActivity.class);
        gameIntent.putExtra(Utils.EXTRA_DIFFICULTY, difficulty);
        startActivity(gameIntent);

        // This flag is set before finish so the pause that follows keeps the music playing into
        // GameActivity.
        notifyNavigatingToActivity();
        finish();
    }

}
