/*
 * Hosts a libGDX game inside a full-screen Android activity and routes the game's requests to the
 * platform, the BxAds helper and Google Play Games. onCreate builds the game from createGame,
 * places its view in a layout, then lays a +1 button over it from SetGooglePlusOne. The two
 * anonymous handlers made in createGame turn game events such as exit, score submission, file
 * picking, toasts and achievement triggers into intents, system services or BxAds calls.
 * Leaderboard and achievement requests made while signed out are stored in flags and replayed by
 * onSignInSucceeded. A picked song comes back through onActivityResult and is written into
 * Config.actualSong.
 */
package com.melvilia.ginong;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.galvenor.BxAds;
import com.galvenor.IBxActivity;
import com.galvenor.IGooglePlayServices;
import com.bx.googleplayservices.RequestCodes;
import com.bx.googleplayservices.Utils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.gallenor.Config;
import com.gallenor.MyGame;
import com.gallenor.engine.IAchievementsHandler;
import com.gallenor.engine.IActivityHandler;
import com.gallenor.game.data.classicmode.SongInfo;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class GuitarLegendActivity extends BaseGameActivity implements IGooglePlayServices, IBxActivity {
	/**
	 * Store page opened by onRateClick through an ACTION_VIEW intent.
	 */
	String URL = "https://market.android.com/details?id=com.melvilia.ginong";
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	private static final String URLPLUSONE = "https://market.android.com/details?id=com.melvilia.ginong";
	/**
	 * Assigned in createGame and handed to MyGame, so the game's calls arrive here.
	 */
	private IActivityHandler activityHandler;
	MyGame game;
	/**
	 * Path of the last file picked in FileDialog, set in onActivityResult.
	 */
	private String filePath;
	private View gameView;
	public PlusOneButton _mPlusOneMediumButton;

	// Plus One
	public boolean _googlePlayPlusOneVisible = false;
		// Sign in
	public boolean _googlePlayConnected = false;
	/**
	 * Pending requests made while signed out: set by the googleServices* show methods, consumed in
	 * onSignInSucceeded and reset in onSignInFailed; an empty id means all leaderboards.
	 */
	public boolean _googlePlayLeaderboardRequested = false;
	public String _googlePlayLeaderboardRequestedId = "";
	public boolean _googlePlayAchievementsRequested = false;
	public GoogleApiClient _client = null;
	/**
	 * Leaderboard used both for submitting scores and for showing the leaderboard through BxAds.
	 */
	public String _leaderboardId = "CgkIi_v9qNkQEAIQAQ";



	@Override
	protected void onStart() {
		super.onStart();


	}

	@Override
	protected void onResume() {
		super.onResume();
		// The button was created in SetGooglePlusOne during onCreate, which runs before onResume,
		// so it is set here; initializing again on each resume refreshes its state.
		_mPlusOneMediumButton.initialize(URLPLUSONE, PLUS_ONE_REQUEST_CODE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
    public void onCreate (Bundle savedInstanceState)
    {          
		// Availability is checked before the base class's onCreate, so the requested clients are
		// in place when it runs; if services can't be used, no clients are requested.
		Utils.checkAvaiability(this);
		if(Utils.canUseServices()){
	    	setRequestedClients(7);
		}
    	// A window feature must be requested before any content is added, so this comes before
    	// super.onCreate and addContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setKeepScreenOn(true);       
        
		 // The game must exist before initializeForView below, which builds its view from it.
		 game = createGame();
		 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// The layout is added first so the +1 layout added later by SetGooglePlusOne is drawn
		// above it.
		addContentView(layout, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
        gameView = initializeForView(game);	
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP);
        layout.addView(gameView, params);
        layout.invalidate();         
        BxAds.Init(this, 1, 1, 0, 0, false);    
        BxAds.NotificationReward_Init("Train your guitar skills!", 72, 100, 50, 0);
        BxAds.NotificationReward_GetRewardAmount(); 
		// Runs after the game layout is added, so the button sits on top of the game view.
		SetGooglePlusOne();

    }   
	/**
	 * Builds the game with two callback objects; the game calls them on its events, so each method
	 * maps one event to an action here.
	 */
	private MyGame createGame(){
		activityHandler = new IActivityHandler() {

			@Override
			public void onExit() {
				// Stops the libGDX app and then finishes the activity, since the back key is
				// ignored in onBackPressed.
				Gdx.app.exit();
				finish();
			}

			@Override
			public void submitScore(int mode, int score) {
				BxAds.SubmitScore(_leaderboardId, score);
			}

			@Override
			public void onRateClick() {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(URL));
				startActivity(i);
			}

			@Override
			public void onMoreGamesClick() {
				BxAds.OnMoreGames();
			}

			@Override
			public void onMesageClick() {
			}

			@Override
			public void onLevelWin() {
				BxAds.OnWin(0, 0);
			}

			@Override
			public void onGameOver() {
				BxAds.OnDie(0, 0);
			}

			@Override
			public void onLeaderBoardsPressed() {
			}

			@Override
			public void onAchievementsPressed() {
				BxAds.ShowAchievements();
			}

			@Override
			public int getTotalScore() {
				return 0;
			}

			@Override
			public void storeTotalScore(int totalScore) {
			}

			@Override
			public void hidePlusOne() {
				BxAds.HideGooglePlusOne();
			}

			@Override
			public void showPlusOne() {
				BxAds.ShowGooglePlusOne();
			}

			@Override
			public void showBanner(boolean isTop) {
				System.out.println("show banner: "+isTop);
				// The first argument is always true, so this call only shows a banner at the
				// chosen edge.
				BxAds.ShowBanner(true, isTop);
			}

			@Override
			public void hideBanner() {
			}

			@Override
			public int getCores() {
				// Delegates to getNumCores, which counts CPU entries in sysfs.
				return getNumCores();
			}

			@Override
			public void cantAccessExternalStorage() {
			}

			@Override
			public void showFileDialog() {

				// Opens FileDialog at the external storage root, filtered to mp3 files; request
				// code 1 is matched in onActivityResult.
				Intent intentSelectMP3 = new Intent(getBaseContext(),
						FileDialog.class);
				intentSelectMP3.putExtra("START_PATH", Environment
						.getExternalStorageDirectory().getPath());
				intentSelectMP3.putExtra("CAN_SELECT_DIR", true);
				intentSelectMP3.putExtra("FORMAT_FILTER", new String[] {"mp3"});
				startActivityForResult(intentSelectMP3, 1);
			}
			@Override
			public void showToast(final String msg) {
				// Toasts must be shown on the UI thread, and the game may call this from its own
				// thread, so the work is posted with runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GuitarLegendActivity.this.showToast(msg);
					}
				});
			}

			@Override
			public void vibrate(long duration) {
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(duration);
			}
			@Override
			public void showScoreLoop(int mode) {
				BxAds.ShowLeaderboard(_leaderboardId);
			}
			@Override
			public void afterFirstLoading() {
				// The null check covers a call made before game is assigned; BxAds is told loading
				// is done either way.
				if(game!=null)
					game.showMainMenu();
				BxAds.OnLoaded();
			}
			@Override
			public void showMainMenuContent() {
				
			}
			


		};
		// Each game event unlocks one fixed achievement id through BxAds; an event fired again
		// just sends the same unlock again.
		IAchievementsHandler achiHandler = new IAchievementsHandler(){
			@Override
			public void onSlowdownUsed() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQBw");	
			}

			@Override
			public void onCompletedClassicMode() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQDw");			
			}
			@Override
			public void onCompletedCareerMode() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQEA");	
			}
			@Override
			public void onPlayedCareerMode() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQAg");	
				
			}
			@Override
			public void onPlayedClassicMode() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQAw");	
			
			}
			@Override
			public void onGuitarBuyed() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQBQ");	
				
			}
			@Override
			public void onAllGuitarsBuyed() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQBg");	
				
			}
			@Override
			public void onCharacterNameChange() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQCg");	
				
			}
			@Override
			public void onNormalDifficultyCompleted() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQDA");	
			}
			@Override
			public void onRookieDifficultyCompleted() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQCw");	
			}
			@Override
			public void onProfessionalDifficultyCompleted() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQDQ");	
			}
			@Override
			public void onLegendDifficultyCompleted() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQDg");	
			}
			@Override
			public void onPlayedPhoneMode() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQBA");	
				
			}
			@Override
			public void onPlaytimeReachedTwoHours() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQEw");	
			}
			@Override
			public void onCompletedCareerModeAlive() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQEg");	
			}
			@Override
			public void onExplotionUsed() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQCA");	
			}
			@Override
			public void onAchievedThreeStars() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQCQ");	
			}
			@Override
			public void onScoreSubmitted() {
				BxAds.UnlockAchievement("CgkIi_v9qNkQEAIQEQ");	
			}		
		};
		return new MyGame("guitarlegend", activityHandler,"en",480,800,1L,achiHandler);
	}
	private int getNumCores() {
		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit number
				if(Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}      
		}

		// If the directory can't be listed, listFiles gives null, reading length throws, and the
		// catch returns 1; a device listing cpu0 to cpu3 gives 4.
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch(Exception e) {
			// Default to return 1 core
			return 1;
		}
	}	
	/**
	 * Not calling super keeps the back key from finishing the activity, so leaving goes through
	 * the game's onExit.
	 */
	@Override
	public void onBackPressed()
	{		
	}

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only the file picker's code is handled here; other results go to the base class so its
		 // sign-in results still reach it.
		 if (requestCode == 1) {				 
	           if(resultCode == RESULT_OK){		        	   		        	  	    
	        	    filePath = data.getStringExtra("RESULT_PATH");  
	        	    // Each pick gets its own song record, so the song listed or played before is kept.
	        	    Config.actualSong = new SongInfo();
	        	    File f = new File(filePath);
	        	    Config.actualSong.path = filePath;
	        	    // The display name is the file name cut to at most 16 characters, so
	        	    // my_favourite_song.mp3 becomes my_favourite_son, while a shorter name stays
	        	    // whole.
	        	    Config.actualSong.name = f.getName().substring(0,f.getName().length()<16?f.getName().length():16);
	        	    Config.actualSong.code = Config.actualSong.name;
	        	    // The id marks this as a user-picked song rather than a built-in one.
	        	    Config.actualSong.id = Config.SONGS.SELECTEDSONG;
	           }
	        }
		 else
			 super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * Uses the application context so the toast does not hold on to the activity.
	 */
	private void showToast(String text) {
		Context context = getApplicationContext();
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}

	@Override
	public void onSignInFailed() {
		// Any request waiting for sign-in is dropped, so a later sign-in won't open screens the
		// user asked for earlier.
		_googlePlayConnected = false;
		_googlePlayLeaderboardRequested = false;
		_googlePlayLeaderboardRequestedId = "";
		_googlePlayAchievementsRequested = false;
	}
	@Override public void onSignInSucceeded() {
	    // Nos conectamos al servicio de Google Play Game Services
		_googlePlayConnected = true;
		// A pending leaderboard request takes priority; if both kinds were pending, the
		// achievements flag stays set until the next successful sign-in.
		if(_googlePlayLeaderboardRequested){
			if(_googlePlayLeaderboardRequestedId != ""){
				// Se ha solicitado leaderboard específico
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), _googlePlayLeaderboardRequestedId), RequestCodes.REQUEST_LEADERBOARDS);
			}
			else{
				// Se ha solicitado leaderboards generico
				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RequestCodes.REQUEST_ALL_LEADERBOARDS);
			}
			// Cleared after starting the screen so a later reconnect doesn't open it again.
			_googlePlayLeaderboardRequested = false;
			_googlePlayLeaderboardRequestedId = "";
		}
		else if(_googlePlayAchievementsRequested){
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RequestCodes.REQUEST_ACHIEVEMENTS);
			_googlePlayAchievementsRequested = false;
		}

	}

	@Override
	public void adClosed() {
		 // Puts the game's buttons back once an ad is dismissed.
		 if (game != null) {
		 	 game.showButtons();
		 	 }
	}
	
	@Override 
	public void adOnInitClosed() {
		 }
	
	/**
	 * Wraps the inflated +1 layout in its own RelativeLayout pinned to the top-left and adds it
	 * over the game content.
	 */
	void SetGooglePlusOne(){
        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        lay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View plusOneLayout = inflater.inflate(R.layout.fragment_main, null);
        rl.addView(plusOneLayout, lay);
        this.addContentView(rl, lay);
        // The lookup only works after addContentView above has attached the inflated layout.
        _mPlusOneMediumButton = (PlusOneButton) findViewById(R.id.plus_one_medium_button);
    	_mPlusOneMediumButton.initialize(URLPLUSONE, PLUS_ONE_REQUEST_CODE);   
    	// The flag is false until googleServicesShowPlusOne runs, so on first creation the button
    	// starts hidden.
    	if(!_googlePlayPlusOneVisible){
    		_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
    	}
	}

	/*
	 * Google Services
	 */
	@Override
	public void googleServicesShowLeaderboard(String leaderboardId) {
		// When signed in the screen opens at once; otherwise the id is kept and sign-in begins,
		// and onSignInSucceeded opens it.
		if(_googlePlayConnected){
			// Estamos logeados
			startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), leaderboardId), RequestCodes.REQUEST_LEADERBOARDS);
		}
		else{
			// Hemos de hacer log in
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = leaderboardId;
			// If services can't be used, the request stays pending with no sign-in started.
			if(Utils.canUseServices()){
				// Solo hacemos log in si podemos usar Google Services
				beginUserInitiatedSignIn();
			}
		}

	}

	@Override
	public void googleServicesShowLeaderboards() {
		if(_googlePlayConnected){
			// Estamos logeados
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), RequestCodes.REQUEST_ALL_LEADERBOARDS);
		}
		else{
			// Hemos de hacer log in
			_googlePlayLeaderboardRequested = true;
			_googlePlayLeaderboardRequestedId = "";
			if(Utils.canUseServices()){
				// Solo hacemos log in si podemos usar Google Services
				beginUserInitiatedSignIn();
			}
		}

	}

	@Override
	public void googleServicesShowPlusOne() {
		// Shows the button and records the choice so SetGooglePlusOne keeps it visible if it runs
		// again.
		_mPlusOneMediumButton.initialize(URLPLUSONE, PLUS_ONE_REQUEST_CODE);   
		_googlePlayPlusOneVisible = true;
		_mPlusOneMediumButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void googleServicesHidePlusOne() {
		_mPlusOneMediumButton.initialize(URLPLUSONE, PLUS_ONE_REQUEST_CODE);   
		_googlePlayPlusOneVisible = false;
		_mPlusOneMediumButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void googleServicesSignIn() {
		if(Utils.canUseServices()){
			beginUserInitiatedSignIn();
		}
	}

	@Override
	public void googleServicesSubmitScore(String leaderboardId, long score) {
		// Scores are sent only when signed in and greater than zero; others are dropped, not
		// queued.
		if(_googlePlayConnected && score >0){
			// Estamos logeados y hay puntuacion, por lo que enviamos la puntuacion con el identificador del leaderboard
			Games.Leaderboards.submitScore(getApiClient(), leaderboardId, score);
		}

	}

	@Override
	public void googleServicesShowAchievements() {
		if(_googlePlayConnected){
			// Estamos logeados
			startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), RequestCodes.REQUEST_ACHIEVEMENTS);
		}
		else{
			// Hemos de hacer log in
			_googlePlayAchievementsRequested = true;
			if(Utils.canUseServices()){
				// Solo hacemos log in si podemos usar Google Services
				beginUserInitiatedSignIn();
			}
		}

	}

	@Override
	public void googleServicesUnlockAchievement(String achievementId) {
		// When signed out the unlock is dropped; it is not kept for a later sign-in.
		if(_googlePlayConnected){
			Games.Achievements.unlock(getApiClient(), achievementId);
		}

	}

	@Override
	public void googleServicesUnlockIncrementalAchievement(String achievementId, int numSteps) {
		if(_googlePlayConnected){
			Games.Achievements.increment(getApiClient(), achievementId, numSteps);
		}

	}

	@Override
	public boolean isGoogleServicesSignedIn() {
		// Reports the flag set by the sign-in callbacks, not a fresh check of the client.
		return _googlePlayConnected;
	}


	
}
