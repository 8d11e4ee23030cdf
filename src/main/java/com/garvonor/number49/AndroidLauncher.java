/*
 * Hosts the libGDX game in an Android activity and serves as its GameListener. onCreate must run
 * first, because it sets the prefs and game fields that every other callback uses. A persisted
 * rating countdown decides when the rating prompt is due. Interstitial requests are gated on the
 * game's dialog state, the screen state and the static startedCount, which onStart and onStop keep
 * up to date. Ranking entries are written to Firebase Realtime Database under the device's
 * ANDROID_ID. A settings node is watched for changes, and the Play install referrer is read and
 * reported by an HTTP GET until a 200 reply is stored.
 */
package com.garvonor.number49;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.Settings;

import androidx.annotation.NonNull;

import caramel.AdController;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import ranking.RankingEntry;

public class AndroidLauncher extends AndroidApplication implements GameApp.GameListener {
	/**
	 * The key strings below match GameApp's INFO_SAVE_SCORE, INFO_RATING_SHOWED_COUNTDOWN and
	 * INFO_THEME values, but here they are read from and written to the prefs file opened in
	 * onCreate.
	 */
	public static final String PREFS_NAME = "JOHN_SAMPLE";
	public static final String SAVE_SCORE_KEY = "INFO_SAVE_SCORE";
	public static final String RATING_COUNTDOWN_KEY = "INFO_RATING_SHOWED_COUNTDOWN";
	public static final String THEME_KEY = "INFO_THEME";
	/**
	 * Counts started activities minus stopped ones; it is static and atomic, so isAppVisible can
	 * read it from any thread.
	 */
	private static AtomicInteger startedCount = new AtomicInteger(0);
    /**
     * Replaced on every data change of the watched settings node, and null until the first
     * snapshot arrives or when the node holds no data.
     */
    public static SaveData remoteSettings;
	/** Scheme and host of the install conversion link; a run may point it elsewhere. */
	public static String conversionHost = "https://conversion.example";
	AdController actionRef;
	GameApp game;
	/**
	 * Starts at 16 and drops by one per saveRanking while it is positive; canShowRating is true
	 * only at 0, and -1 stays put because the decrement needs a positive value.
	 */
	int ratingCountdown = RATING_COUNTDOWN_START;// rating is offered at 0, -1 meaning disabled

	public static final int RATING_COUNTDOWN_START = 16;
	SharedPreferences prefs;

	/**
	 * A count below one is clamped to zero, so unbalanced stops cannot hide later starts; for
	 * example, -1 is reset to 0 and returns false, and the next onStart makes it 1 and true.
	 */
	public static boolean isAppVisible() {
		int count = startedCount.get();
		if(count > 0) return true;
		if(count < 1) startedCount.set(0);
		return false;
	}

	/**
	 * Tries the store app's market URI first; if no activity can handle it, the
	 * ActivityNotFoundException falls through to the web details page.
	 */
	private void openPlayStore() {
		final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
		try {
			Uri uri = Uri.parse("market://details?id=" + appPackageName);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			// NO_HISTORY keeps the store screen off the back stack, and NEW_DOCUMENT with
			// MULTIPLE_TASK opens it as its own task.
			goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
					Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

	/**
	 * Does nothing once "respcode" 200 is stored, so after one successful reply every later call
	 * returns early; otherwise each call with a non-null referrer starts a new background thread.
	 */
	public void sendInstallConversion(final String referrer) {
		String clickIdEmul = null;
		if (getIntent() != null) {
			// A "test_clickid" extra on the launching intent takes priority, and when present the
			// referrer is not parsed.
			clickIdEmul = getIntent().getStringExtra("test_clickid");
		}

		final String clickId = clickIdEmul;
		SharedPreferences sharedPreferences = getSharedPreferences("spmetrica", Context.MODE_PRIVATE);
		if (sharedPreferences != null) {
			int respCode = sharedPreferences.getInt("respcode", 0); //0 - default value

			if (respCode == 200) return;
		}

		if (referrer != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// With a click id, the link is just the host, "/conversion?clickid=" and that
					// id. Without one, the decoded referrer is split on "=" and only the second
					// piece is appended; for example, "k=v&x=y" gives "v&x".
					String conversionLink = conversionHost + "/conversion?clickid=" + (clickId != null ? clickId : "");
					if (clickId == null) {
						if (referrer != null) {
							// substring referrer
							String decodedReferrer = Uri.decode(referrer);
							if (decodedReferrer.split("=").length > 1 && decodedReferrer.split("=")[1] != null) {
								String clickIdFromRef = decodedReferrer.split("=")[1];
								conversionLink += clickIdFromRef;
							}
						} else {
							conversionLink += "null";
						}
					}
					// The mcc comes from the device configuration, ver is left empty, and origref
					// carries the referrer exactly as received, without decoding.
					conversionLink += "&mcc=" + getResources().getConfiguration().mcc;
					conversionLink += "&bundle=" + getPackageName();
					conversionLink += "&ver=" + ""; // version
					conversionLink += "&origref=" + referrer;
					try {
						URL url = new URL(conversionLink);
						HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

						urlConnection.setRequestMethod("GET");
						urlConnection.setDoInput(true);
						urlConnection.setDoOutput(false);
						urlConnection.setUseCaches(false);
						urlConnection.setRequestProperty("Accept", "application/json");
						urlConnection.connect();

						// Reading and closing the input stream completes the request;
						// HttpURLConnection throws IOException here for error statuses, so those
						// end up in the catch.
						urlConnection.getInputStream().close();

						int responseCode = urlConnection.getResponseCode();
						// Only a 200 reply is stored, so any other outcome leaves "respcode" at 0
						// and a later call retries; commit writes synchronously, which is
						// acceptable on this background thread.
						if (responseCode == 200) {
							SharedPreferences.Editor edit = sharedPreferences.edit();
							edit.putInt("respcode", responseCode);
							edit.commit();
						}
						urlConnection.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}
	}

	/**
	 * Overwrites ranking/<ANDROID_ID>, keeping one entry per device and stamping that id into the
	 * entry. Any exception is swallowed, so the rating countdown still advances even when the
	 * write fails.
	 */
	@Override
	public void saveRanking(final RankingEntry rankingData) {
		try {
			String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			if (id != null && id.length() > 0) {
				DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("LINK_TO_8").child("ranking");
				ref = ref.child(id);
				rankingData.id = id;
				ref.setValue(rankingData).addOnCompleteListener(AndroidLauncher.this, new OnCompleteListener<Void>() {
					@Override
					public void onComplete(@NonNull Task<Void> task) {

					}
				});
			}
		} catch (Exception e) {

		}

		// For example, from the start value of 16, the sixteenth saved ranking brings the
		// countdown to 0, and canShowRating then returns true.
		if(ratingCountdown > 0) {
			ratingCountdown--;
			prefs.edit().putInt(RATING_COUNTDOWN_KEY, ratingCountdown).apply();
		}
	}

	@Override
	public void showLeaderboard() {
		clearRatingPrompt();
	}

	@Override
	public void resetRatingCountdown() {
		// Brings the countdown back to 16 from any value, including -1, which turns the rating
		// prompt back on.
		ratingCountdown = RATING_COUNTDOWN_START;
		prefs.edit().putInt(RATING_COUNTDOWN_KEY, ratingCountdown).apply();
	}

	@Override
	public void onRatingDismissed() {
	}

	private void clearRatingPrompt() {
	}

	@Override
	public void exitApp() {
		// Ends the process at once, so onStop does not run and the theme is not written to prefs
		// by it.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * The id argument is not used. Nothing is shown while the game reports a selection, while the
	 * screen is off, or when no activity is started; otherwise AdController.show is posted to the
	 * UI thread.
	 */
	@Override
	public void showInterstitial(int id) {
		if(game.isDialogShowing()) return;
		if(MyApplication.screenIsOff || !isAppVisible()) return;
		runOnUiThread(AdController::show);
	}

	@Override
	public void disableRating() {
		// Setting -1 stops both the decrement in saveRanking and the check in canShowRating.
		ratingCountdown = -1;
		prefs.edit().putInt(RATING_COUNTDOWN_KEY, ratingCountdown).apply();
	}

	@Override
	public boolean canShowRating() {
		return ratingCountdown == 0;
	}

	@Override
	public void openRatingPage() {
		// The countdown is persisted as -1 before the store opens, so the prompt does not come
		// back; runOnUiThread runs the launch at once when already on the UI thread and posts it
		// otherwise.
		ratingCountdown = -1;
		prefs.edit().putInt(RATING_COUNTDOWN_KEY, ratingCountdown).apply();
		runOnUiThread(() -> {
			openPlayStore();
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Back never finishes the activity. The game's onBack already asks
		// for an interstitial with the dialog check, and this line then asks again, checking only
		// the screen and visibility.
		game.onBack();
		if(MyApplication.screenIsOff || !isAppVisible())  return;
		runOnUiThread(AdController::show);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefs must be opened before the countdown is read, and the listener must be set before
		// initialize, because game callbacks reach it.
		prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		ratingCountdown = prefs.getInt(RATING_COUNTDOWN_KEY, RATING_COUNTDOWN_START);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		game = new GameApp();
		GameApp.setListener(this);
		initialize(game, config);

		FirebaseApp.initializeApp(this);
		FirebaseDatabase db = FirebaseDatabase.getInstance();
		// The listener stays attached: it fires once with the current value and again on every
		// change, each time replacing remoteSettings.
		db.getReference().child("LINK_TO_8").child("setting").addValueEventListener(new ValueEventListener() {
			@Override
			public void onCancelled(@NonNull DatabaseError databaseError) {
			}

			@Override
			public void onDataChange(@NonNull DataSnapshot snapshot) {
				remoteSettings = snapshot.getValue(SaveData.class);
				onSettingsLoaded();
			}
		});

		// install referrer
		loadInstallReferrer();
	}

    public void onSettingsLoaded() {
    }

    @Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		startedCount.incrementAndGet();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The theme is written under THEME_KEY before the visibility count drops.
		prefs.edit().putInt(THEME_KEY, game.getTheme()).apply();
		startedCount.decrementAndGet();
	}

	/**
	 * Only the OK setup code is handled; any other code, or a RemoteException, skips the report.
	 * endConnection still runs after the switch in every case.
	 */
	void loadInstallReferrer() {
		final InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
		client.startConnection(new InstallReferrerStateListener() {
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				switch(responseCode) {
					case InstallReferrerClient.InstallReferrerResponse.OK:
						// Connection established
						ReferrerDetails response = null;
						try {
							response = client.getInstallReferrer();
						} catch (RemoteException e) {
							e.printStackTrace();
							break;
						}
						// Get Referrer
						String referrer = response.getInstallReferrer();
						response.getReferrerClickTimestampSeconds();
						response.getInstallBeginTimestampSeconds();
						response.getGooglePlayInstantParam();
						// The referrer string is handed on as returned; sendInstallConversion
						// decides whether to report it.
						sendInstallConversion(referrer);
						break;
				}
				client.endConnection();
			}

			@Override
			public void onInstallReferrerServiceDisconnected() {
			}
		});
	}

	/**
	 * Reads SAVE_SCORE_KEY from the launcher's prefs file and returns 0 when nothing is stored.
	 */
	public int getSaveScore() {
		return prefs.getInt(SAVE_SCORE_KEY, 0);
	}
}
