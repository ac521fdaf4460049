/*
 * A swipeable pager with two ScoresFragment pages, which a FragmentPagerAdapter builds when they
 * are needed. Position 0 gets the TOP_SCORES kind, and every other position gets MY_SCORES.
 */
package com.prinero.ursus.guessmynumber.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.prinero.ursus.guessmynumber.R;

/**
 * Two pages: the top scores, then the player's own scores.
 */
public class HighScoresActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_highscores);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return ScoresFragment.newInstance(position == 0 ? ScoresFragment.TOP_SCORES
						: ScoresFragment.MY_SCORES);
			}

			@Override
			public int getCount() {
				// Only positions 0 and 1 exist. A higher count would add further MY_SCORES pages,
				// because getItem maps every position other than 0 to that kind.
				return 2;
			}
		});
	}
}
