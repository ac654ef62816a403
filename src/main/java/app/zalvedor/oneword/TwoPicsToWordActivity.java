/*
 * Runs one level of a two-picture word puzzle. loadLevels reads the level list from LevelDatabase,
 * and loadLevel shows the two asset pictures and builds answer slots plus 14 shuffled letter
 * buttons. Tapping a button moves its letter into the first empty slot, and tapping a filled slot
 * returns the letter; once every slot is filled, checkAnswer compares the slots with the level
 * answer. Coins ("ruby"), level index, revealed words and hint letters are kept in the
 * "MYHINTUSER" preferences, with coins and level run through CipherUtils. Hints, word reveals,
 * letter removal and skipping spend coins, and a solved or skipped level continues to
 * ResultActivity.
 */
package app.zalvedor.oneword;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TwoPicsToWordActivity extends AppCompatActivity {
	/**
	 * Icons for the wrong-answer toast. checkAnswer picks an index between minMessageIndex and
	 * maxMessageIndex inclusive, which is 0..3, so exactly four entries are needed here.
	 */
	public int[] wrongImageIds = new int[] { R.drawable.e_1, R.drawable.e_2, R.drawable.e_4, R.drawable.e_6 };

	/**
	 * The two upper rows hold the answer text views and the two lower rows hold the letter
	 * buttons; initRows reads their children in row order.
	 */
	public TableRow answerRow1, answerRow2; // Answer row
	public TableRow choiceRow1, choiceRow2; // Choice row
	/**
	 * Slot i of letterSlots wraps answerViews i. Code that looks up a slot by a view's index
	 * depends on that order.
	 */
	public ArrayList<TextView> answerViews; // List of text views for answer
	/**
	 * fillChoiceButtons writes letterPool[0..13] into choiceButtons 0..13, so the two choice rows
	 * must hold at least 14 buttons between them.
	 */
	public ArrayList<Button> choiceButtons; // List of buttons for choices

	public TextView levelText, rubyText, categoryText, firstWordText, secondWordText;
	public ImageView picture1, picture2, expandedImage;
	public ImageView reloadButton, hintButton, backButton, skipButton, firstWordButton, secondWordButton;

	// Define arrays for allowing user to type
	public String[] typedLetters;
	// Array sized to the answer keys of the current level
	public String[] choiceKeys;
	// Define array for holding answer keys
	public ArrayList<String> answerLetters = new ArrayList<String>();
	// Define array for holding unused letter keys
	public ArrayList<String> unusedLetters = new ArrayList<String>();

	// Use to store all positions
	public ArrayList<LetterSlot> letterSlots = new ArrayList<LetterSlot>();

	// Using for shuffle letters accross the buttons
	// Letter pool contains all the displayed letters in the buttons
	public String[] letterPool = new String[14];
	/**
	 * allLetters holds the answer keys first and random filler letters after them. letterPool
	 * holds the same 14 letters in shuffled button positions. An answer with more than 14 keys
	 * would not fit either array.
	 */
	public String[] allLetters = new String[14];

	// Number of filled letter slots
	public int filledCount = 0;

	public String pendingText = "";

	/**
	 * currentLevel is set only by loadLevel, and every click handler that reads it assumes a level
	 * has been loaded.
	 */
	public Level currentLevel; // The current level
	public List<Level> levels; // Create a List variable for the type of Level
	// Index of the current level, starting at the first one
	public int levelIndex = 0;
	// Declare a CountDown Variable
	public CountDownTimer countDownTimer;
	// Boolean variable for enabling showing answer
	public Boolean hintMode = false;
	// A MediaPlayer variable
	public MediaPlayer clickSound, questionSound, winSound, lossSound;
	// A Boolean variable for turn sound on
	public Boolean soundOn = true;

	// WE need to create an interstitial ad object
	private InterstitialAd interstitialAd; // OBJECT
	/**
	 * saveScreenshot sets this field, or resets it to null after a failed write. Before Android N,
	 * shareScreenshot builds its file URI from this field.
	 */
	public File screenshotFile; // FILE
	/**
	 * Used to encrypt and decrypt the stored coin and level values. A stored value that fails to
	 * decrypt or parse under this key makes loadRuby fall back to 100 and loadLevelProgress fall
	 * back to 0.
	 */
	public String cipherKey = "com.example.wordquiz.app";
	public Boolean ratedApp = false;

	/**
	 * Inclusive bounds for the random index into wrongMessages and wrongImageIds. A value above 3
	 * would index past both four-entry arrays.
	 */
	public int maxMessageIndex = 3;
	public int minMessageIndex = 0;

	/**
	 * Starts at 100 but is overwritten from preferences by loadRuby, both before any spend and in
	 * onResume.
	 */
	public int ruby = 100; // Default number of coins
	/**
	 * Incremented and saved under KEY_OPEN each time the player confirms exit.
	 */
	public int openCount = 0;
	public Animation shakeAnimation, winAnimation;

	public String[] wrongMessages = { "Sorry, your answer was incorrect.", "Your answer is wrong.",
			"You're wrong, you should use the Hint method!", "You can't solve it? Need some help? Get the Asks Facebook." };

	/**
	 * Passed to LevelDatabase.open to select the set of levels.
	 */
	public int levelPackage = 1;
	/**
	 * Flags for whether the two word hints were bought. They are saved as KEY_WORD1 and KEY_WORD2,
	 * and both stored flags are reset to false when a level is solved or skipped, so the purchase
	 * lasts for one level only.
	 */
	public Boolean firstWordRevealed = false;
	public Boolean secondWordRevealed = false;

	/**
	 * Opens the store listing for this app's package. It returns false when no installed activity
	 * can handle the market: URI; showRateDialog ignores the result.
	 */
	private boolean openMarketPage() {
		final String appPackageName = getPackageName(); // production name
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			return true;
		} catch (ActivityNotFoundException anfe) {
			return false;
		}
	}

	/**
	 * Inflates custom_toast with the given text and icon. Any failure is swallowed, so the toast
	 * simply does not appear.
	 */
	private void showCustomToast(String text, int idimage) {
		try {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_layout));

			final Toast toast = new Toast(this);

			ImageView image = layout.findViewById(R.id.iv_custum_toast);
			TextView tv_ans = layout.findViewById(R.id.tv_custum_toast);

			tv_ans.setText(text + "");
			image.setImageResource(idimage);

			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 10, 10);
			toast.setView(layout);
			toast.show();
		} catch (Exception e) {
		}
	}

	/**
	 * interstitialAd must already have its ad unit set. This is only called inside the isAdVisible
	 * branch of onCreate and from the ad's close callback.
	 */
	private void loadInterstitialAd() {
		// Create an ad request.
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		// Test device id placeholder, the real id is shown in the logcat
		adRequestBuilder.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID");

		// Start loading the ad in the background.
		interstitialAd.loadAd(adRequestBuilder.build());
	}

	/**
	 * The order in onCreate matters. Views are looked up first, and preferences and levelIndex are
	 * loaded before loadLevels, because loadLevel reads the reveal flags and the index. initRows
	 * must fill the view lists before the two listener setups loop over them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Make the app display in full screen mode and ignore
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		DisplayMetrics display = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(display);

		setContentView(R.layout.activity_two_pics_to_word);

		// Created even when ads are turned off, because checkAnswer calls isLoaded on it
		// unconditionally.
		interstitialAd = new InterstitialAd(this);
		// get boolean from bool.xml
		if (getResources().getBoolean(R.bool.isAdVisible)) {
			interstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				// After the ad closes, the flow goes on to ResultActivity, the same place the
				// no-ad path in checkAnswer reaches.
				@Override
				public void onAdClosed() {
					startActivity(new Intent(getApplicationContext(), ResultActivity.class));
					finish();

					loadInterstitialAd(); // Load Ads again/
				}
			});
			// Load Ad
			loadInterstitialAd();
		}

		answerRow1 = findViewById(R.id.tableRow1);
		answerRow2 = findViewById(R.id.tableRow2);
		choiceRow1 = findViewById(R.id.tableRow3);
		choiceRow2 = findViewById(R.id.tableRow4);

		hintButton = findViewById(R.id.bt_goiy);

		reloadButton = findViewById(R.id.bt_reload);
		backButton = findViewById(R.id.button_quayve);

		firstWordButton = findViewById(R.id.bt_firstword);
		secondWordButton = findViewById(R.id.bt_secondword);

		skipButton = findViewById(R.id.bt_skiplevel);

		levelText = findViewById(R.id.tv_cauhoi);
		rubyText = findViewById(R.id.tvdiemso);
		firstWordText = findViewById(R.id.tv_firstword);
		secondWordText = findViewById(R.id.tv_secondword);

		categoryText = findViewById(R.id.tv_loaicauhoi);

		picture1 = findViewById(R.id.imageView_hinhanh1);
		picture2 = findViewById(R.id.imageView_hinhanh2);

		expandedImage = findViewById(R.id.iv_expanded_image);

		// Load Setting
		SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
		soundOn = myhintuser.getBoolean("KEY_ISSOUND", true);
		firstWordRevealed = myhintuser.getBoolean("KEY_WORD1", false);
		secondWordRevealed = myhintuser.getBoolean("KEY_WORD2", false);
		openCount = myhintuser.getInt("KEY_OPEN", 0);
		ratedApp = myhintuser.getBoolean("KEY_KTAPP", false);

		// Load Ruby
		loadRuby();
		// Sets levelIndex, which loadLevels uses to choose the level to show.
		loadLevelProgress();

		// Declare new ArrayList obj
		answerViews = new ArrayList<TextView>();
		choiceButtons = new ArrayList<Button>();
		// Must run before setLetterClickListeners and setChoiceClickListeners, which attach to the
		// views collected here.
		initRows();
		// Set controller
		setLetterClickListeners();
		setChoiceClickListeners();
		loadLevels();
		// Runs after loadLevels. It reloads levelIndex itself before checking it.
		showRateDialog();

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showExitDialog();

			}
		});

		rubyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openFreeRuby();
			}
		});

		hintButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				showHintDialog();
			}
		});

		firstWordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				revealFirstWord();
			}
		});

		secondWordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				revealSecondWord();
			}
		});

		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showRemoveLetterDialog();
			}
		});

		skipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showSkipDialog();
			}
		});

		picture1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each level's pictures are asset files named "h<id>_1.jpg" and "h<id>_2.jpg"
				// under the Pics folder. Tapping a picture shows it enlarged.
				showExpandedImage("h" + currentLevel.id + "_1.jpg");
			}
		});

		picture2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showExpandedImage("h" + currentLevel.id + "_2.jpg");
			}
		});

		expandedImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shrinkExpandedImage();
			}
		});

	}

	/**
	 * Only plays the scaledown animation. The visibility of expandedImage is not changed here.
	 */
	public void shrinkExpandedImage() {
		Animation scaleDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scaledown);
		expandedImage.startAnimation(scaleDown);

	}

	/**
	 * If the question sound is already playing, it is rewound and restarted rather than layered.
	 * The bitmap is set before the scaleup animation starts.
	 */
	public void showExpandedImage(String img) {
		if (soundOn) {
			if (questionSound != null) {
				if (questionSound.isPlaying()) {
					questionSound.seekTo(0);
				}
				questionSound.start();
			}
		}

		final Animation scaleUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scaleup);

		expandedImage.setImageBitmap(loadAssetBitmap(img));
		expandedImage.startAnimation(scaleUp);
	}

	/**
	 * Rebuilds hint letters after the activity is recreated. KEYSUGGEST_CH holds one entry per
	 * slot joined by "_", with " " marking an empty slot; "C_ _T" splits to C, " ", T, so slots 0
	 * and 2 are refilled. matchLetter places the correct letter for that index rather than the
	 * stored one. hintMode is false here, so fillSlot charges no coins for these refills.
	 */
	public void restoreAnswer() {
		SharedPreferences gameSettings = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
		String SUGGEST = gameSettings.getString("KEYSUGGEST_CH", "");
		if (SUGGEST.equals("") == false) {

			typedLetters = SUGGEST.split("_");
			for (int i = 0; i < typedLetters.length; i++) {

				if (typedLetters[i].equals(" ") == false) {
					matchLetter(i, letterSlots.get(i));

				}
			}
		}

	}

	// Function for load currenet level an process it accordingly
	public void loadLevel(int index) {
		// The level label shows levelIndex + 1. This matches index because loadLevels always
		// passes levelIndex.
		currentLevel = levels.get(index);
		levelText.setText(" Level " + (levelIndex + 1));

		rubyText.setText("" + ruby);
		categoryText.setText(currentLevel.category + "");

		// If a picture fails to load, the error is ignored and the level still starts.
		try {
			picture1.setImageBitmap(loadAssetBitmap("h" + currentLevel.id + "_1.jpg"));
			picture2.setImageBitmap(loadAssetBitmap("h" + currentLevel.id + "_2.jpg"));
		} catch (Exception e) {
		}

		// A word is shown only while its paid flag is set; otherwise the text is cleared.
		if (firstWordRevealed) {
			firstWordText.setText(currentLevel.firstWord + "");
		} else {
			firstWordText.setText("");
		}

		if (secondWordRevealed) {
			secondWordText.setText(currentLevel.secondWord + "");
		} else {
			secondWordText.setText("");
		}

		// Set answers and choices for the current level
		prepareLevel();

	}

	/**
	 * An IOException from open is ignored and getLevels is still called. When levelIndex is
	 * already past the last level, a completion dialog sends the player to MainActivity instead of
	 * loading a level.
	 */
	public void loadLevels() {
		LevelDatabase ldb = new LevelDatabase(this);
		try {
			ldb.open(levelPackage);
		} catch (IOException e) {
		}
		levels = ldb.getLevels();

		if (levelIndex < levels.size()) {
			// Load current level
			loadLevel(levelIndex);
		} else {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle("Congratulations");
			alertBuilder.setIcon(R.drawable.ic_2pics1word);
			alertBuilder.setMessage("You have completed all level. More level will update for new version!").setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					startActivity(new Intent(TwoPicsToWordActivity.this, MainActivity.class));
					finish();
				}
			});
			Dialog alert = alertBuilder.create();
			alert.show();
		}
		ldb.close();
	}

	// Collect the answer text views and the choice buttons from the rows
	public void initRows() {
		// Every answer view starts hidden and empty; createSlots later shows only the first
		// letterCount of them. Every choice button starts visible.
		for (int i = 0; i < answerRow1.getChildCount(); i++) {
			TextView v = (TextView) answerRow1.getChildAt(i);
			v.setVisibility(View.GONE);
			v.setText("");
			answerViews.add(v);
		}
		for (int i = 0; i < answerRow2.getChildCount(); i++) {
			TextView v = (TextView) answerRow2.getChildAt(i);
			v.setVisibility(View.GONE);
			v.setText("");
			answerViews.add(v);
		}
		for (int i = 0; i < choiceRow1.getChildCount(); i++) {
			Button b = (Button) choiceRow1.getChildAt(i);
			b.setVisibility(View.VISIBLE);
			choiceButtons.add(b);
		}
		for (int i = 0; i < choiceRow2.getChildCount(); i++) {
			Button b = (Button) choiceRow2.getChildAt(i);
			b.setVisibility(View.VISIBLE);
			choiceButtons.add(b);
		}
	}

	// Function for setting answers and choice buttons for level
	public void prepareLevel() {
		// Example answer "C_A_T": the keys are C, A and T, so allLetters[0..2] become C, A, T and
		// indx starts at 3, which means only slots 3..13 get random filler.
		String[] answerKeys = currentLevel.answer.split("_");
		int indx = answerKeys.length;
		// Create array for choices
		choiceKeys = new String[answerKeys.length];

		// Add all answer keys to array
		for (int i = 0; i < answerKeys.length; i++) {
			allLetters[i] = answerKeys[i];
		}
		// Fill up to the maximum number of buttons (14) with random letters
		Random rand = new Random();
		for (; indx < allLetters.length; indx++) {
			// Generate random letter from A to Z
			allLetters[indx] = String.valueOf((char) (rand.nextInt(26) + 'A'));
		}
		// Set letters to choice buttons randomly
		Random random = new Random();
		List<Integer> result = new ArrayList<Integer>();

		int placed = 0;
		// Draws distinct random positions until all 14 are taken; the k-th new position receives
		// allLetters[k]. The result is a random permutation of allLetters in letterPool.
		while (placed != letterPool.length) {
			int newrand = random.nextInt(allLetters.length);
			if (!result.contains(newrand)) {
				result.add(newrand);
				letterPool[newrand] = allLetters[placed];
				placed++;
			}
		}
		answerLetters.clear();
		// Takes the first letterCount entries of allLetters as the answer. This assumes
		// letterCount equals the number of keys in the answer string.
		for (int i = 0; i < currentLevel.letterCount; i++) {
			answerLetters.add(allLetters[i]);
		}
		typedLetters = new String[answerLetters.size()];
		// " " is the empty-slot marker that saveAnswer stores and restoreAnswer skips.
		for (int i = 0; i < typedLetters.length; i++) {
			typedLetters[i] = " ";
		}
		// Configure random letters to unused array
		unusedLetters.clear();
		// The filler letters become the candidates for showRemoveLetterDialog. The count 14 must
		// match the size of allLetters.
		for (int i = currentLevel.letterCount; i < 14; i++) {
			unusedLetters.add(allLetters[i]);
		}

		// Buttons and slots must exist before restoreAnswer, because matchLetter searches the
		// visible buttons and letterSlots.
		fillChoiceButtons();
		createSlots();
		restoreAnswer();
	}

	// Fill choice buttons with letter pool
	public void fillChoiceButtons() {
		for (int i = 0; i < letterPool.length; i++) {
			choiceButtons.get(i).setText(letterPool[i]);
		}
	}

	// Visually create letter slots
	public void createSlots() {
		// Appends one LetterSlot for each of the first letterCount answer views, so slot i wraps
		// answerViews i.
		for (int i = 0; i < currentLevel.letterCount; i++) {
			answerViews.get(i).setVisibility(View.VISIBLE);
			// Create new slot
			LetterSlot letterSlot = new LetterSlot();
			letterSlot.textView = answerViews.get(i);
			// Add to all positions
			letterSlots.add(letterSlot);
		}
	}

	// Setup on click event for choice buttons
	public void setChoiceClickListeners() {
		// While hintMode is on, button taps are ignored. Otherwise the letter goes into the
		// lowest-index empty slot, the button is hidden and filledCount rises. The tap that fills
		// the last slot triggers checkAnswer. Letters placed this way are not written to
		// typedLetters.
		for (int i = 0; i < choiceButtons.size(); i++) {
			Button button = choiceButtons.get(i);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (soundOn) {
						if (clickSound != null) {
							if (clickSound.isPlaying()) {
								clickSound.seekTo(0);
							}
							clickSound.start();
						}
					}
					if (hintMode == false) {
						for (int j = 0; j < letterSlots.size(); j++) {
							LetterSlot slot = letterSlots.get(j);
							if (!slot.filled) {
								// Fill the slot
								slot.button = button;
								slot.filled = true;
								// Hide choice button
								button.setVisibility(View.INVISIBLE);
								// Set text to the slot
								slot.textView.setText(button.getText());
								letterSlots.set(j, slot);
								if (++filledCount == currentLevel.letterCount) {
									// Check the answer
									checkAnswer();
								}
								break;
							}
						}

					}
				}
			});
		}
	}

	/**
	 * Tapping a filled slot empties it, makes its button visible again and lowers filledCount.
	 * index is the view's position, which equals the slot's position in letterSlots.
	 */
	public void setLetterClickListeners() {
		for (int i = 0; i < answerViews.size(); i++) {
			final int index = i;
			answerViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (soundOn) {
						if (clickSound != null) {
							if (clickSound.isPlaying()) {
								clickSound.seekTo(0);
							}
							clickSound.start();
						}
					}
					// Remove letter from slot
					LetterSlot slot = letterSlots.get(index);
					if (slot.filled == true) {
						// Clear slot
						slot.textView.setText("");
						slot.filled = false;
						// Make choice button visisble
						slot.button.setVisibility(View.VISIBLE);
						letterSlots.set(index, slot);
						// Remove from filled count
						filledCount--;
					}

					// In hint mode, a slot holding a wrong letter has already been emptied above,
					// so matchLetter can put the correct letter in. That letter is recorded in
					// typedLetters and saved so restoreAnswer can rebuild it.
					if (hintMode == true) {
						// Fill in correct character
						matchLetter(index, slot);

						// Store user input to array
						typedLetters[index] = slot.textView.getText().toString();
						saveAnswer();
						if (filledCount == currentLevel.letterCount) {
							// Check the answer
							checkAnswer();
						}

					}

					// Stops the shake animation that showHintDialog started on every answer view.
					for (int i = 0; i < answerViews.size(); i++) {
						answerViews.get(i).clearAnimation();
					}

				}
			});
		}
	}

	/**
	 * First looks for a visible button showing the correct letter for indx. If none is found, the
	 * letter must be sitting in another slot: the first enabled, filled slot showing it is emptied
	 * and its button is moved into the target slot. Example: answer CAT, the only A is in slot 0,
	 * and a hint on slot 1 clears slot 0 and fills slot 1 with that A. If neither search matches,
	 * nothing changes.
	 */
	public void matchLetter(int indx, LetterSlot slot) {
		// Search for exact match
		String correctLetter = answerLetters.get(indx).toLowerCase();
		int i;
		for (i = 0; i < choiceButtons.size(); i++) {
			Button button = choiceButtons.get(i);
			// Get the text of char
			String letter = button.getText().toString().toLowerCase().trim();
			// Visible choice button
			if (button.getVisibility() == View.VISIBLE && letter.equalsIgnoreCase(correctLetter.trim())) {
				fillSlot(button, slot);
				break;
			}
		}
		// i reaches the list size only when the first loop found no matching visible button.
		if (i >= choiceButtons.size()) {
			for (int j = 0; j < letterSlots.size(); j++) {
				LetterSlot letterSlot = letterSlots.get(j);
				// Get the text of letter
				String letter = letterSlots.get(j).textView.getText().toString();
				// Disabled slots hold hint-placed letters, which fillSlot disables, so this search
				// never takes a letter back out of a hinted slot.
				if (letterSlot.textView.isEnabled() && correctLetter.equalsIgnoreCase(letter.trim())) {
					if (letterSlot.filled == true) {
						// Clear letter slot
						letterSlot.textView.setText("");
						letterSlot.textView.setTextColor(Color.BLACK);
						letterSlot.textView.setEnabled(true);
						letterSlot.filled = false;
						letterSlot.button.setVisibility(View.VISIBLE);
						// Remove from filled count
						filledCount--;
						// Assigning letterSlot to blank slot
						slot.filled = letterSlot.filled;
						fillSlot(letterSlot.button, slot);
						break;
					}
				}
			}
		}
	}

	// Complete fill the slot
	public void fillSlot(Button letterButton, LetterSlot letterSlot) {
		// Does nothing if the slot is already filled. The placed letter is shown green and its
		// view disabled, which locks it in place, because a disabled view receives no clicks.
		if (!letterSlot.filled) {
			letterSlot.button = letterButton;
			letterSlot.filled = true;
			// Hide letter button
			letterButton.setVisibility(View.INVISIBLE);
			letterSlot.textView.setText(letterButton.getText());
			letterSlot.textView.setEnabled(false);
			letterSlot.textView.setTextColor(Color.parseColor("#3eaa36"));
			filledCount++;

			// 15 coins are charged only while hintMode is on and the balance covers it.
			// restoreAnswer fills with hintMode off and so pays nothing.
			if (ruby >= 15) {
				if (hintMode == true) {
					ruby = ruby - 15;
					// Update
					rubyText.setText("" + ruby);
					saveRuby();
				}
			}
			// Clearing hintMode here means each paid hint places exactly one letter.
			hintMode = false;
		}
	}

	// Function for revealing a random letter
	public boolean revealRandomLetter() {
		// unusedLetters must not be empty, since nextInt(0) throws. showRemoveLetterDialog returns
		// early in that case. The letter is dropped from the list only when a visible button
		// showing it is hidden, and only then is true returned.
		int r = new Random().nextInt(unusedLetters.size());
		// The letter is picked by value, so any visible button showing it may be hidden, even one
		// that came from the answer keys.
		String letter = unusedLetters.get(r);

		for (int i = 0; i < choiceButtons.size(); i++) {
			String lt = choiceButtons.get(i).getText().toString().toLowerCase();
			Boolean match = lt.equalsIgnoreCase(letter.toLowerCase());
			if (match && choiceButtons.get(i).isShown()) {
				choiceButtons.get(i).setVisibility(View.INVISIBLE);
				// remove(Object) drops only the first equal entry, so a filler letter that occurs
				// twice stays available once.
				unusedLetters.remove(letter);
				return true;
			}
		}
		return false;
	}

	/**
	 * Stops the shake animation on every answer view; the click listeners themselves stay in
	 * place.
	 */
	public void clearAnimations() {
		for (int i = 0; i < answerViews.size(); i++) {
			answerViews.get(i).clearAnimation();
		}
	}

	public void revealFirstWord() {
		if (hintMode == true) {
			// Clear all clickListeners
			clearAnimations();
		}
		// Leaving hint mode abandons any pending hint at no cost, since coins are only taken in
		// fillSlot.
		hintMode = false;
		// Reloads the balance from preferences before the check, so the dialog decides on the
		// stored value. If the word is already revealed, no dialog is shown.
		loadRuby();
		if (firstWordRevealed == false) {
			if (soundOn) {
				if (clickSound != null) {
					if (clickSound.isPlaying()) {
						clickSound.seekTo(0);
					}
					clickSound.start();
				}
			}
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Reveal 1st Photo");
			alertDialogBuilder.setIcon(R.drawable.ic_2pics1word);
			alertDialogBuilder.setMessage("Use 50 Ruby To Reveal 1st Photo").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					// Costs 50 coins. The new balance and KEY_WORD1 are committed, then the flag
					// is read back from preferences.
					if (ruby >= 50) {

						ruby = ruby - 50;

						firstWordRevealed = true;
						saveRuby();
						firstWordText.setText(currentLevel.firstWord + "");
						rubyText.setText("" + ruby);
						SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = myhintuser.edit();
						edit.putBoolean("KEY_WORD1", firstWordRevealed);
						edit.commit();
						firstWordRevealed = myhintuser.getBoolean("KEY_WORD1", false);

					} else {
						dialog.cancel();
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TwoPicsToWordActivity.this);
						alertBuilder.setTitle("Earn Free Ruby!");
						alertBuilder.setIcon(R.drawable.ic_2pics1word);
						alertBuilder.setMessage("You Don't Have Enough Ruby To Reveal 1st Photo. GET FREE RUBY").setPositiveButton("Earn Now", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								startActivity(new Intent(getApplicationContext(), GetFreeRubyActivity.class));
							}
						});
						Dialog alert = alertBuilder.create();
						alert.show();
					}
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			Dialog alert = alertDialogBuilder.create();
			alert.show();
		}
	}

	/**
	 * Same flow as revealFirstWord for the second word, using KEY_WORD2 and the same 50-coin
	 * price.
	 */
	public void revealSecondWord() {
		if (hintMode == true) {
			// Clear all clickListeners
			clearAnimations();
		}
		hintMode = false;
		loadRuby();
		if (secondWordRevealed == false) {
			if (soundOn) {
				if (clickSound != null) {
					if (clickSound.isPlaying()) {
						clickSound.seekTo(0);
					}
					clickSound.start();
				}
			}
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Reveal 2nd Photo");
			alertDialogBuilder.setIcon(R.drawable.ic_2pics1word);
			alertDialogBuilder.setMessage("Use 50 Ruby To Reveal 2nd Photo").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					if (ruby >= 50) {
						ruby = ruby - 50;
						secondWordRevealed = true;
						saveRuby();
						secondWordText.setText(currentLevel.secondWord + "");
						rubyText.setText("" + ruby);
						SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = myhintuser.edit();
						edit.putBoolean("KEY_WORD2", secondWordRevealed);
						edit.commit();
						secondWordRevealed = myhintuser.getBoolean("KEY_WORD2", false);

					} else {
						dialog.cancel();

						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TwoPicsToWordActivity.this);
						alertBuilder.setTitle("Earn Free Ruby!");
						alertBuilder.setIcon(R.drawable.ic_2pics1word);
						alertBuilder.setMessage("You don't have enough Ruby to Reveal 2nd Photo. GET FREE RUBY").setPositiveButton("Earn Now", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								startActivity(new Intent(getApplicationContext(), GetFreeRubyActivity.class));
							}
						});
						Dialog alert = alertBuilder.create();
						alert.show();

					}

				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			Dialog alert = alertDialogBuilder.create();
			alert.show();
		}
	}

	public void checkAnswer() {
		// Joins the keys, so "C_A_T" becomes "CAT".
		String[] answerKeys = currentLevel.answer.split("_");
		String answerString = "";
		for (String s : answerKeys) {
			answerString += s;
		}

		// Change available statement into string
		String enteredAnswer = "";
		// Concatenates the text of every answer view. Hidden views are empty, so only the visible
		// slots contribute.
		for (int i = 0; i < answerViews.size(); i++) {
			TextView tv = answerViews.get(i);
			enteredAnswer += tv.getText();
		}

		// The comparison ignores case and trims surrounding spaces from the entered text.
		if (enteredAnswer.toLowerCase().trim().equalsIgnoreCase(answerString.toLowerCase())) {
			// Load reward
			loadRuby();
			levelIndex++;
			ruby = ruby + 20;
			saveRuby(); // El equivalente a guardar
			saveLevelProgress();

			// Clears this level's saved hint letters and word reveals, and records its answerKey
			// under KEY_ANWSER.
			SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
			SharedPreferences.Editor clear = myhintuser.edit();
			clear.putString("KEYSUGGEST_CH", "");
			clear.putBoolean("KEY_WORD1", false);
			clear.putBoolean("KEY_WORD2", false);
			clear.putString("KEY_ANWSER", currentLevel.answerKey);
			clear.commit();

			for (int i = 0; i < answerViews.size(); i++) {
				answerViews.get(i).setTextColor(Color.parseColor("#3eaa36"));
				winAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shakewin);
				answerViews.get(i).startAnimation(winAnimation);
			}
			if (soundOn) {
				if (winSound != null) {
					winSound.start();
				}
			}
			// Fires onFinish once, after about one second, letting the win animation and sound
			// play before leaving.
			countDownTimer = new CountDownTimer(1000, 500) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					try {
						if (soundOn) {
							if (winSound != null && winSound.isPlaying()) {
								winSound.stop();
							}
						}
					} catch (NullPointerException npe) {
					}
					// Show InterstitialAds, otherwise go straight to the result
					if (interstitialAd.isLoaded()) {
						interstitialAd.show();
					} else {
						startActivity(new Intent(getApplicationContext(), ResultActivity.class));
						finish();
					}
				}
			}.start();
		} else {
			// A wrong answer leaves every slot filled; the player has to tap letters out before
			// the next check.
			for (int i = 0; i < answerViews.size(); i++) {
				winAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shakewin);
				answerViews.get(i).startAnimation(winAnimation);

			}
			if (soundOn) {
				if (lossSound != null) {
					lossSound.start();
				}
			}

			// Get a random integer for wrongMessages
			int result = minMessageIndex + (int) (Math.random() * (maxMessageIndex - minMessageIndex + 1));

			// The icon index is drawn independently of the message index.
			int icon = minMessageIndex + (int) (Math.random() * (maxMessageIndex - minMessageIndex + 1));

			String results = wrongMessages[result];
			showCustomToast(results, wrongImageIds[icon]);
			countDownTimer = new CountDownTimer(1000, 500) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				public void onFinish() {
					// Stop our Loss Sound
					try {
						if (soundOn) {
							if (lossSound != null && lossSound.isPlaying()) {
								lossSound.stop();
							}
						}
					} catch (NullPointerException npe) {
					}
				}
			}.start();
		}
	}

	/**
	 * Shown only at levels 7, 14, 21 and so on, and only while ratedApp, which is read in
	 * onCreate, is false. OK stores KEY_KTAPP so later sessions skip the dialog.
	 */
	public void showRateDialog() {
		loadLevelProgress();
		if (levelIndex != 0 && levelIndex %7 == 0) {
			if (ratedApp == false) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("Rate Good Game!");
				alertDialogBuilder.setIcon(R.drawable.ic_2pics1word);
				alertDialogBuilder.setMessage("If you enjoy using this game, please take a moment to rate it. Thanks for your support!").setPositiveButton("OK! Good Game", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						showCustomToast("Thanks you so much!", R.drawable.e_3);
						SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = myhintuser.edit();
						edit.putBoolean("KEY_KTAPP", true);
						edit.commit();

						// Rate now
						openMarketPage();

					}
				}).setNegativeButton("Later", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						showCustomToast("I will wait for you next time!", R.drawable.e_8);
					}
				});
				Dialog alert = alertDialogBuilder.create();
				alert.show();
			}
		}
	}

	// Suggest Method
	public void showHintDialog() {
		// Confirming only checks that 15 coins are available and turns on hintMode. The charge
		// happens when the player taps a slot and fillSlot places the letter.
		if (soundOn) {
			if (clickSound != null) {
				if (clickSound.isPlaying()) {
					clickSound.seekTo(0);
				}
				clickSound.start();
			}
		}
		// Get Ruby Score

		loadRuby();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Use hint");
		alertDialogBuilder.setIcon(R.drawable.ic_2pics1word);
		alertDialogBuilder.setMessage("Use 15 Ruby to open one correct crossword!").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				if (ruby >= 15) {

					// Display animation

					for (int i = 0; i < answerViews.size(); i++) {
						shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
						answerViews.get(i).startAnimation(shakeAnimation);
					}

					Toast toast = Toast.makeText(getApplicationContext(), "Please choise the crossword you want open ", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();

					hintMode = true;

				} else {
					dialog.cancel();

					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TwoPicsToWordActivity.this);
					alertBuilder.setTitle("Get Free Ruby!");
					alertBuilder.setIcon(R.drawable.ic_2pics1word);
					alertBuilder.setMessage("You don't have enough Ruby to open the crossword! You can get free RUBY!").setPositiveButton("Earn Now", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							startActivity(new Intent(getApplicationContext(), GetFreeRubyActivity.class));
						}
					});
					Dialog alert = alertBuilder.create();
					alert.show();

				}

			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		Dialog alert = alertDialogBuilder.create();
		alert.show();

	}

	/**
	 * The stored balance is encrypted under KEY_LINKDOWMLOAD_ABC_KT. If there is no value, or it
	 * fails to decrypt or parse, the encrypted default "100" is used. If encryption itself throws,
	 * ruby keeps its current value.
	 */
	public void loadRuby() {
		try {
			SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
			String ENCRYPT_RUBY = CipherUtils.encrypt(cipherKey, "100");
			// Fall back to the default value when the stored value can't be decrypted
			try {
				ruby = Integer.parseInt(CipherUtils.decrypt(cipherKey, myhintuser.getString("KEY_LINKDOWMLOAD_ABC_KT", ENCRYPT_RUBY)).trim());
			} catch (Exception e) {
				ruby = Integer.parseInt(CipherUtils.decrypt(cipherKey, ENCRYPT_RUBY).trim());
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Same scheme as loadRuby for the level index, under KEY_LINKDOWMLOAD_XYZ_Q, with a default of
	 * 0.
	 */
	public void loadLevelProgress() {
		try {
			SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
			String level = CipherUtils.encrypt(cipherKey, "0");
			try {
				levelIndex = Integer.parseInt(CipherUtils.decrypt(cipherKey, myhintuser.getString("KEY_LINKDOWMLOAD_XYZ_Q", level)).trim());
			} catch (Exception e) {
				levelIndex = Integer.parseInt(CipherUtils.decrypt(cipherKey, level).trim());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the encrypted balance and also a plain int copy under KEY_RUBY_SCORE. loadRuby reads
	 * only the encrypted value. If encryption throws, only the plain copy is written.
	 */
	public void saveRuby() {
		SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = myhintuser.edit();
		try {
			edit.putString("KEY_LINKDOWMLOAD_ABC_KT", CipherUtils.encrypt(cipherKey, String.valueOf(ruby)));
		} catch (Exception e) {
		}
		edit.putInt("KEY_RUBY_SCORE", ruby);
		edit.commit();
	}

	/**
	 * Joins typedLetters with "_", so C, " ", T becomes "C_ _T". typedLetters must have at least
	 * one entry.
	 */
	public void saveAnswer() {
		String save = typedLetters[0];
		for (int i = 1; i < typedLetters.length; i++) {
			save = save + "_" + typedLetters[i];
		}
		SharedPreferences getpre = getApplicationContext().getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor1 = getpre.edit();
		editor1.putString("KEYSUGGEST_CH", save);
		editor1.commit();
	}

	/**
	 * Mirrors saveRuby for levelIndex, with a plain copy under KEY_CAUHOI.
	 */
	public void saveLevelProgress() {
		SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = myhintuser.edit();
		try {
			edit.putString("KEY_LINKDOWMLOAD_XYZ_Q", CipherUtils.encrypt(cipherKey, String.valueOf(levelIndex)));
		} catch (Exception e) {
		}
		edit.putInt("KEY_CAUHOI", levelIndex);
		edit.commit();
	}

	/**
	 * Leaves hint mode without charging, then opens the free-coin screen.
	 */
	public void openFreeRuby() {
		if (soundOn) {
			if (clickSound != null) {
				if (clickSound.isPlaying()) {
					clickSound.seekTo(0);
				}
				clickSound.start();
			}
		}

		if (hintMode == true) {
			// Clear all clickListeners
			clearAnimations();
		}
		hintMode = false;
		startActivity(new Intent(getApplicationContext(), GetFreeRubyActivity.class));
	}

	/**
	 * Leaves hint mode and reloads the balance before asking. The skip is refused on the last
	 * level. It needs 150 coins and takes 140, so a balance of 150 ends at 10.
	 */
	public void showSkipDialog() {
		if (soundOn) {
			if (clickSound != null) {
				if (clickSound.isPlaying()) {
					clickSound.seekTo(0);
				}
				clickSound.start();
			}
		}
		if (hintMode == true) {
			// Clear all clickListeners
			clearAnimations();
		}
		hintMode = false;
		loadRuby();

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Skip Level");
		alertDialogBuilder.setIcon(R.drawable.ic_2pics1word);
		alertDialogBuilder.setMessage("Use 150 Ruby to Skip this Level").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (levelIndex >= levels.size() - 1) {
					Toast.makeText(getApplicationContext(), "You don't skip this level!", Toast.LENGTH_SHORT).show();
				} else {

					if (ruby >= 150) {
						levelIndex++;
						// Coins and the new level index are saved before the per-level preferences
						// are cleared and ResultActivity opens.
						ruby = ruby - 140;
						saveRuby();
						saveLevelProgress();

						SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
						SharedPreferences.Editor clear = myhintuser.edit();
						clear.putString("KEYSUGGEST_CH", "");

						clear.putString("KEY_ANWSER", currentLevel.answerKey);
						clear.putBoolean("KEY_WORD1", false);
						clear.putBoolean("KEY_WORD2", false);
						clear.commit();

						startActivity(new Intent(getApplicationContext(), ResultActivity.class));
						finish();
					} else {
						dialog.cancel();
						AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TwoPicsToWordActivity.this);
						alertBuilder.setTitle("Earn Free Ruby!");
						alertBuilder.setIcon(R.drawable.ic_2pics1word);
						alertBuilder.setMessage("You don't have enough Ruby to Skip This Level. GET FREE RUBY").setPositiveButton("Earn Now", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								startActivity(new Intent(getApplicationContext(), GetFreeRubyActivity.class));

							}
						});
						Dialog alert = alertBuilder.create();
						alert.show();
					}
				}

			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		Dialog alert = alertDialogBuilder.create();
		alert.show();

	}

	/**
	 * The letter is only removed after confirmation. Nothing happens when no filler letters
	 * remain, and 5 coins are taken only when revealRandomLetter actually hid a button.
	 */
	public void showRemoveLetterDialog() {
		if (soundOn) {
			if (clickSound != null) {
				if (clickSound.isPlaying()) {
					clickSound.seekTo(0);
				}
				clickSound.start();
			}
		}
		if (hintMode == true) {
			// Clear all clickListeners
			clearAnimations();
		}
		hintMode = false;
		loadRuby();
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Remove Incorrect Letters");
		alertDialogBuilder.setIcon(R.drawable.ic_2pics1word);
		alertDialogBuilder.setMessage("Use 5 Ruby to remove one incorrect letters?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ruby < 5) {
					dialog.cancel();
					AlertDialog.Builder alertBuilder = new AlertDialog.Builder(TwoPicsToWordActivity.this);
					alertBuilder.setTitle("Earn Free Ruby!");
					alertBuilder.setIcon(R.drawable.ic_2pics1word);
					alertBuilder.setMessage("You don't have enough Ruby to remove one letter. GET FREE RUBY").setPositiveButton("Earn Now", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							startActivity(new Intent(getApplicationContext(), GetFreeRubyActivity.class));

						}
					});
					Dialog alert = alertBuilder.create();
					alert.show();
				} else {
					// The user has enough coins for the prize
					// Does nothing if there is no letter
					if (unusedLetters.size() == 0)
						return;
					else {
						// Saves the current hint letters before any letter is removed.
						saveAnswer();

						// Paid only when a button was hidden; the chosen letter may sit in a slot.
						if (revealRandomLetter()) {
							ruby = ruby - 5;
							rubyText.setText("" + ruby);
							saveRuby();
						}
					}
				}
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		Dialog alert = alertDialogBuilder.create();
		alert.show();
	}

	/**
	 * Reads from the assets Pics folder. An open failure is swallowed and in stays null; the
	 * decode result is returned either way and the stream is closed.
	 */
	public Bitmap loadAssetBitmap(String strName) {
		AssetManager mngr = getAssets();
		InputStream in = null;

		try {
			in = mngr.open("Pics/" + strName);
		} catch (Exception e) {
		}

		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			if (in != null) in.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Back asks for confirmation instead of finishing the activity directly.
	 */
	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * OK opens MainActivity, increments and saves openCount, and finishes this activity. The
	 * dialog is not shown if the activity is already finishing.
	 */
	public void showExitDialog() {
		// Displays a dialog to confirm exit
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Exit Game"); // Title window

		alertDialogBuilder.setIcon(R.drawable.ic_2pics1word); // A nice icon
		// for the
		// dialog
		alertDialogBuilder.setMessage("Are you want to Exit Game?").setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

				startActivity(new Intent(TwoPicsToWordActivity.this, MainActivity.class));

				openCount++;
				SharedPreferences myhintuser = getSharedPreferences("MYHINTUSER", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = myhintuser.edit();
				edit.putInt("KEY_OPEN", openCount);
				edit.commit();
				finish();
			}
		}).setNegativeButton("LATER", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		Dialog alert = alertDialogBuilder.create();
		if (!isFinishing()) {
			// Display the window
			alert.show();
		}
	}

	/**
	 * Turning the drawing cache off and then on makes the root view rebuild it, so the bitmap
	 * shows the current screen.
	 */
	public Bitmap captureScreen() {
		Toast.makeText(getApplicationContext(), "Take screenshot completed. Please share this to your friends.", Toast.LENGTH_SHORT).show();

		View v = getWindow().getDecorView().getRootView();
		v.setDrawingCacheEnabled(false);
		v.setDrawingCacheEnabled(true);
		return v.getDrawingCache();
	}

	/**
	 * Writes the screenshot to a fixed file name in a "PicsToWords" folder on external storage,
	 * overwriting the previous one. When storage is not mounted nothing is written and the
	 * previous value of screenshotFile is returned, which is null if no screenshot was ever saved.
	 * A failed write returns null, so nothing is shared.
	 */
	public File saveScreenshot(Bitmap bitmap) {

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "PicsToWords");
			if (!f.exists()) {
				f.mkdirs(); // Create the folder if it doesn't exist yet
			}
			screenshotFile = new File(f.getPath() + "/" + "screen_2picstoword_help.jpg");

			// Create a new FileOutputStream of previous file
			try {
				FileOutputStream fos = new FileOutputStream(screenshotFile);
				// Quality 100 is the highest JPEG quality setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (IOException ex) {
				screenshotFile = null;
			}

		}
		return screenshotFile;
	}

	/**
	 * Request code 112 must match the case in onRequestPermissionsResult, which shares the
	 * screenshot once permission is granted.
	 */
	public void checkStoragePermission() {
		int permission = ContextCompat.checkSelfPermission(TwoPicsToWordActivity.this, WRITE_EXTERNAL_STORAGE);
		if (permission == PackageManager.PERMISSION_GRANTED) {
			shareScreenshot();
		} else {
			ActivityCompat.requestPermissions(TwoPicsToWordActivity.this, new String[] { WRITE_EXTERNAL_STORAGE }, 112);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 112:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// permission was granted
				this.onResume();
				shareScreenshot();
			}
			return;
		}
	}

	public void shareScreenshot() {
		try {
			Bitmap bitmap = captureScreen();
			File imagePath = saveScreenshot(bitmap);

			Uri uri;
			// Check if using the device's version of Android Nougat or newer
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Use the FileProvider class to get a content URI
				uri = FileProvider.getUriForFile(TwoPicsToWordActivity.this, "ahihi.studiogamevn.picsquiz2picstoword.fileprovider", imagePath);
			} else {
				// Otherwise, get a URI using the file:// scheme
				uri = Uri.fromFile(screenshotFile);
			}
			// Create an intent with Intent.ACTION_SEND as its action.
			Intent share = new Intent(Intent.ACTION_SEND);
			// Set the title (which appears in the message box).
			share.putExtra(Intent.EXTRA_SUBJECT, "Share Your Friends!");
			share.putExtra(Intent.EXTRA_TITLE, "Play Game 2 Pics To Word with me!");
			// Add the URI as EXTRA_STREAM.
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.setType("image/*");

			startActivity(share);
		} catch (Exception ex) {
		}

	}

	/**
	 * The sound players are created here and released in onStop, so the activity holds them only
	 * while visible. That is why every use checks for null. A resume without a stop keeps the
	 * players it has.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the label from stored preferences, so coins changed on another screen show
		// when the player returns.
		loadRuby();
		rubyText.setText("" + ruby);
		// load sound from raw folder
		try {
			if (clickSound == null) clickSound = MediaPlayer.create(getApplicationContext(), R.raw.soundclick);
			if (questionSound == null) questionSound = MediaPlayer.create(getApplicationContext(), R.raw.sound_cauhoi);
			if (winSound == null) winSound = MediaPlayer.create(getApplicationContext(), R.raw.soundwin);
			if (lossSound == null) lossSound = MediaPlayer.create(getApplicationContext(), R.raw.soundloss);
		} catch (Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		// Each player is released and set to null so that onResume creates a new one; the null
		// checks elsewhere skip sounds while stopped.
		super.onStop();
		try {
			if (clickSound != null) {
				clickSound.release();
				clickSound = null;
			}
			if (questionSound != null) {
				questionSound.release();
				questionSound = null;
			}
			if (winSound != null) {
				winSound.release();
				winSound = null;
			}
			if (lossSound != null) {
				lossSound.release();
				lossSound = null;
			}

		} catch (Exception e) {
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
