/*
 * Runs a two-player sowing game on two grids, one for each player, using the hole views from
 * HoleAdapter as the only game state: seed counts live in each hole's number text. A player's
 * first tap on their grid marks a hole as their jelo. Later taps on other holes call move, which
 * sows and relays seeds round that grid and reports whether the turn passes. On a passing move the
 * tapped grid is disabled and the other enabled; otherwise the same player taps again. Sounds go
 * through the shared mp field, and the dialog from popText leads to MainActivity or a fresh game.
 */
package org.fendevo.dubep.morabaraba;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class GridLayoutActivity extends Activity {
	
	/**
	 * count1 and count2 only ever go from 0 to 1, marking whether each player has chosen a jelo;
	 * jelo1 and jelo2 hold the chosen positions.
	 */
	int count1 = 0, count2 = 0;
	int jelo1, jelo2;
	/**
	 * Every sound overwrites mp; each player releases itself on completion through its own
	 * listener argument, not through this field.
	 */
	MediaPlayer mp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_layout);

		final TextView messages = (TextView) findViewById(R.id.instructions);
		// find grid views
		final GridView grid1 = (GridView) findViewById(R.id.grid_view1);
		final GridView grid2 = (GridView) findViewById(R.id.grid_view2);
		
		messages.setText("Tlhopha Jelo");
		
		// attach adapter to grid view
		grid1.setAdapter(new HoleAdapter(this));
		grid2.setAdapter(new HoleAdapter(this));
		
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				
				final HoleAdapter.ViewHolder view1_holder = (HoleAdapter.ViewHolder) v.getTag();
				
				// The first tap on this grid only picks the jelo and sows nothing.
				if(count1 == 0)
				{
					mp = MediaPlayer.create(getApplicationContext(), R.raw.tabola);
					mp.start();
					
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
						
					});
					messages.setText("Tlhopha lehuti go simolola motshameko "); 
					
					jelo1 = position;
					
					// select jelo
                    view1_holder.lehuti.setImageResource(R.drawable.holejelo);
                    
                    // change text color of selected jelo
                    view1_holder.number.setTextColor(Color.parseColor("#ff0000ff"));
					
					count1++;
				}
				else
				{
					// Taps on the jelo itself are ignored; any other hole is sown.
					if(position != jelo1)
					{
						//if move is possible:
						//set grid1 not clickable
						boolean movePossible = move(position,jelo1,v, grid1);
						if (movePossible){
							
							// This grid stops taking taps until the other player makes a passing
							// move and re-enables it.
							grid1.setEnabled(false);
							
							messages.setText("Monyetla wa motshameki yo mongwe!!!" );
							grid2.setEnabled(true);
						}
						else {
							// grid1 stays enabled here, so player one moves again.
							mp = MediaPlayer.create(getApplicationContext(), R.raw.robalajelo);
							mp.start();
							
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.release();
								}
								
							});
							messages.setText("Tshameka gape!!! ");
						}
						
					}
				}
			}
			
		});
		
		// Mirrors grid1's listener with count2 and jelo2, and with the two grids' roles swapped.
		grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				
				final HoleAdapter.ViewHolder view2_holder = (HoleAdapter.ViewHolder) v.getTag();
				
				if(count2 == 0)
				{
					mp = MediaPlayer.create(getApplicationContext(), R.raw.tabola);
					mp.start();
					
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
						}
						
					});
					messages.setText("Tlhopha lehuti go simolola motshameko!!! "); 
					
					jelo2 = position;
					
					
					// select jelo
                    view2_holder.lehuti.setImageResource(R.drawable.holejelo);
                    
                    // change text color of selected jelo
                    view2_holder.number.setTextColor(Color.parseColor("#ff0000ff"));
					
					
					count2++;
				}
				else
				{
					if(position != jelo2)
					{
						//if move is possible:
						//set grid2 not clickable
						boolean movePossible = move(position,jelo2,v, grid2);
						if (movePossible){
							
							grid2.setEnabled(false);
							
							messages.setText("Monyetla wa motshameki yo mongwe!!!" );
							grid1.setEnabled(true);
						}
						else {
							mp = MediaPlayer.create(getApplicationContext(), R.raw.robalajelo);
							mp.start();
							
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.release();
								}
								
							});
							messages.setText("Tshameka gape!!! ");
						}
					}
				}
			}
			
		});
	}
	
	/**
	 * Sows the seeds of hole i around one player's ring of 12 holes, and relays from any non-empty
	 * hole where the last seed lands. It returns false when hole i is empty or the last seed of a
	 * lap lands in hole jelo, which the callers treat as a turn that goes on. v must be the view
	 * of hole i.
	 */
	public boolean move(int i,int jelo, View v, GridView grid)
	{
		HoleAdapter.ViewHolder holder = (HoleAdapter.ViewHolder) v.getTag();
		
		// Seed counts are parsed from the label text, so a non-numeric label would throw
		// NumberFormatException.
		int hand1 = Integer.valueOf(holder.number.getText().toString());
		// An empty hole sows nothing, so the same player taps again.
		boolean moveSuccess = hand1 > 0;
		
		// The tapped hole is emptied before sowing, so it only receives seeds again if the sowing
		// laps the whole ring.
		holder.number.setText("0"); 
		
		// After each step i is the index of the hole just sown into and hand1 the seeds still in
		// hand; the ring order is 0,1,2,3,4,5,11,10,9,8,7,6, then back to 0.
		while (hand1 >= 1) {
			HoleAdapter.ViewHolder next_view ;
			//move anti-clockwise
			if (i <= 5) {
				// Stepping past 5 jumps to 11: i becomes 10, so child i+1 is 11, and i++ leaves i
				// at 11, which hands over to the clockwise branch.
				if ((i + 1) == 6) {
					i = 10;
				}
				
				// Relies on child index i being hole i, so all 12 hole views must be children of
				// grid in position order.
				next_view = (HoleAdapter.ViewHolder) grid.getChildAt(i+1).getTag(); 
				
				int value1 = Integer.valueOf(next_view.number.getText().toString());
				value1++;
				next_view.number.setText(Integer.toString(value1));
				
				hand1--;
				i++;
			
				// With the last seed dropped, sowing either stops in the jelo, relays from a hole
				// that already held seeds, or stops in a hole that was empty.
				if (hand1 == 0) {
					if (i == jelo)
					{
						moveSuccess= false;
						break;
					}
					else 
					{
						// A count of 1 means the hole was empty before this seed. Example: landing
						// in a hole holding 3 makes 4, so those 4 are picked up and sowing
						// continues from here.
						if (Integer.valueOf(next_view.number.getText().toString()) != 1) {
							
							hand1 = Integer.valueOf(next_view.number.getText().toString());
							next_view.number.setText("0");
											
						} else {
							
							// last seed landed in an empty hole: play sound and end the move
							mp = MediaPlayer.create(getApplicationContext(), R.raw.robala);
							mp.start();
							
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.release();
								}
								
							});
							break;
							
						}
					}
				}
			} else {
				// clockwise:
				
				if ((i - 1) == 5) {
					// From 6 the next hole is 0: i becomes 1, so child i-1 is 0, and i-- leaves i
					// at 0, back in the anti-clockwise branch.
					i = 1;
				}
				next_view = (HoleAdapter.ViewHolder) grid.getChildAt(i-1).getTag();
				
				int value1 = Integer.valueOf(next_view.number.getText().toString());
				value1++;
				
				next_view.number.setText(Integer.toString(value1));
				
				
				hand1--;
				i--;
				if (hand1 == 0) {
					if (i == jelo)
					{
						moveSuccess= false;
						break;
					}
					else 
					{
						if (Integer.valueOf(next_view.number.getText().toString()) != 1) {
							
							hand1 = Integer.valueOf(next_view.number.getText().toString());
							next_view.number.setText("0");
							
						} else {
							
							// last seed landed in an empty hole: play sound and end the move
							mp = MediaPlayer.create(getApplicationContext(), R.raw.robala);
							mp.start();
							
							mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.release();
								}
								
							});
							
							
							break;
							
						}
					}
				}	
			}
			
			
		}
		
		// This end check runs after every call, even when nothing was sown, and reads the player's
		// own jelo on this grid.
		HoleAdapter.ViewHolder jelo_view = (HoleAdapter.ViewHolder) grid.getChildAt(jelo).getTag();
		
		int jelo_hand = Integer.valueOf(jelo_view.number.getText().toString());
		
		//check for end of game
		if(jelo_hand == 36)
		{
			// The game ends only when the jelo holds exactly 36. The dialog opens but the return
			// value still reaches the caller, which swaps or keeps the turn as usual.
			mp = MediaPlayer.create(getApplicationContext(), R.raw.gameover);
			mp.start();
			
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
				
			});
			
			popText("GAME OVER! O FENTSE!!!");
		}
		
		return moveSuccess;
	}
	
	/**
	 * Loads a banner into the adView of fragment_grid_layout and forwards pause, resume and
	 * destroy to it.
	 */
	public static class AdFragment extends Fragment{
		private PublisherAdView mAdView = null;
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// getView works here because onCreateView has already returned the inflated layout.
			mAdView = (PublisherAdView) getView().findViewById(R.id.adView);
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			
			return inflater.inflate(R.layout.fragment_grid_layout, container, false);
		}

		@Override
		public void onPause() {
			// mAdView stays null until onActivityCreated has run, hence the null checks in each
			// lifecycle callback.
			if (mAdView != null) {
				mAdView.pause();
			}
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
			if (mAdView != null) {
				mAdView.resume();
			}
		}

		@Override
		public void onDestroy() {
			if (mAdView != null) {
				mAdView.destroy();
			}
			super.onDestroy();
		}
	}
	
	
	@Override
    public void onBackPressed() {
        // Back starts MainActivity instead of returning to the previous screen, and the current
        // game state is discarded with this instance.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }
	
	/**
	 * Offers End, which goes to MainActivity, or Restart, which starts a new GridLayoutActivity.
	 * Either way this instance finishes, so the next game starts with fresh fields and adapters.
	 */
	private void popText(String message)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		
		alert.setMessage(message);
		
		alert.setNegativeButton("End", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
				startActivity(new Intent(GridLayoutActivity.this, MainActivity.class));
			}
		});
		
		alert.setPositiveButton("Restart", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				finish();
				startActivity(new Intent(GridLayoutActivity.this, GridLayoutActivity.class));
			}
		});
		
		alert.show();
		
	}

}
