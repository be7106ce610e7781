/*
 * Lets the user pick English or Hindi cues and keeps the pick in mLanguage until Download or Later
 * stores it. Download then hands off to the download screen or goes straight to program selection.
 * onCreate resolves the program, fills the texts and restores the stored choice, and onClick
 * routes the buttons. downloadOrContinue checks whether the audio is already on the device, and
 * onActivityResult resumes after a successful download. onStop closes the screen once the
 * selection has moved on.
 */
package com.prirevio.prototyze.ui.audio;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityAudioInstructionBinding;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramPresenter;

/**
 * Choice of the language of the coach's audio cues. Extras: "program" (the program being selected;
 * without it the active program), "backEnabled" (a back arrow in the toolbar) and "isWalk". The
 * choice is stored as language_shortcode; the program's audio is then downloaded if it is missing
 * (DownloadAudioFilesActivity) and the selection continues through
 * SelectProgramPresenter.checkAndSelectProgram. "Later" keeps the language and closes the screen.
 */
public class AudioInstructionActivity extends MobieFitSdkBaseActivity implements View.OnClickListener {

    /**
     * These strings are the values saved as language_shortcode and passed to
     * AudioPlayer.isAudioPresent as the language.
     */
    static final String ENGLISH = "english_firstrun";
    static final String HINDI = "hindi_firstrun";
    /**
     * Request code matched in onActivityResult; results arriving under other codes are ignored.
     */
    private static final int REQUEST_DOWNLOAD = 1;

    private ActivityAudioInstructionBinding binding;
    /**
     * Comes from the program extra, or else from the stored active program. It may still be empty,
     * which continueSelection treats as nothing to select.
     */
    private String mProgramShortcode;
    /**
     * The highlighted language, changed only through chooseLanguage; it is not saved until
     * Download or Later is tapped.
     */
    private String mLanguage;
    /**
     * Set once the selection has moved on, so this screen closes when the next one covers it.
     */
    private boolean mContinued;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_audio_instruction);

        // An empty extra falls back just like a missing one, because TextUtils.isEmpty covers
        // both.
        mProgramShortcode = getIntent().getStringExtra("program");
        if (TextUtils.isEmpty(mProgramShortcode)) {
            mProgramShortcode = SharedPreferenceManager.singleton().getString("program");
        }
        boolean backEnabled = getIntent().getBooleanExtra("backEnabled", false);
        boolean isWalk = getIntent().getBooleanExtra("isWalk", false);

        binding.toolbar.setTitle(getString(R.string.audio_title));
        // Without backEnabled the toolbar gets no navigation icon, so only the system back key
        // leaves the screen.
        if (backEnabled) {
            binding.toolbar.setNavigationIcon(R.drawable.back);
            binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        binding.textTitle.setText(getString(R.string.audio_title));
        binding.textDesc.setText(getString(isWalk ? R.string.audio_walk_desc : R.string.audio_desc));
        binding.textNote.setText(getString(R.string.audio_note));
        binding.textAudioHeader.setText(getString(R.string.audio_header));
        binding.textAudioText.setText(getString(R.string.audio_text));
        binding.textSelectLang.setText(getString(R.string.audio_select_lang));
        binding.buttonEnglish.setText(getString(R.string.audio_english));
        binding.buttonHindi.setText(getString(R.string.audio_hindi));
        binding.buttonDownload.setText(getString(R.string.audio_download));
        binding.textDownloadLater.setText(getString(R.string.audio_download_later));
        // No sample clip ships with the app, so the sample player is not shown
        binding.frameVisualizer.setVisibility(View.GONE);

        binding.buttonEnglish.setOnClickListener(this);
        binding.buttonHindi.setOnClickListener(this);
        binding.buttonDownload.setOnClickListener(this);
        binding.textDownloadLater.setOnClickListener(this);

        String stored = SharedPreferenceManager.singleton().getString("language_shortcode");
        // Any stored value other than HINDI, including none, starts with English highlighted.
        chooseLanguage(HINDI.equals(stored) ? HINDI : ENGLISH);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_english:
                chooseLanguage(ENGLISH);
                break;
            case R.id.button_hindi:
                chooseLanguage(HINDI);
                break;
            case R.id.button_download:
                // Saved before downloadOrContinue because DownloadAudioFilesActivity reads the
                // language from language_shortcode, not from an extra.
                SharedPreferenceManager.singleton().save("language_shortcode", mLanguage);
                downloadOrContinue();
                break;
            case R.id.text_download_later:
                // Later still stores the choice, so a later download uses it, but it skips both
                // the download and the program selection.
                SharedPreferenceManager.singleton().save("language_shortcode", mLanguage);
                finish();
                break;
            default:
                break;
        }
    }

    private void chooseLanguage(String language) {
        mLanguage = language;
        // Selected state and alpha change together: the chosen button is at full opacity and the
        // other at half.
        binding.buttonEnglish.setSelected(ENGLISH.equals(language));
        binding.buttonHindi.setSelected(HINDI.equals(language));
        binding.buttonEnglish.setAlpha(ENGLISH.equals(language) ? 1f : 0.5f);
        binding.buttonHindi.setAlpha(HINDI.equals(language) ? 1f : 0.5f);
    }

    private void downloadOrContinue() {
        // The trainer comes from preferences. When the audio for this program, language and
        // trainer is already present, the download screen is skipped.
        if (AudioPlayer.isAudioPresent(mProgramShortcode, mLanguage,
                SharedPreferenceManager.singleton().getString("trainer_shortcode"))) {
            continueSelection();
        } else {
            Intent intent = new Intent(this, DownloadAudioFilesActivity.class);
            intent.putExtra("program", mProgramShortcode);
            // Only RESULT_OK continues (see onActivityResult); a cancelled download leaves this
            // screen open for another try.
            startActivityForResult(intent, REQUEST_DOWNLOAD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DOWNLOAD && resultCode == RESULT_OK) {
            continueSelection();
        }
    }

    /**
     * Selects the program (or asks for a trainer first) and opens HomeActivity.
     */
    private void continueSelection() {
        // Without a program there is nothing to select, so the screen just closes; the language
        // was already stored.
        if (TextUtils.isEmpty(mProgramShortcode)) {
            finish();
            return;
        }
        // Set before the presenter call so that onStop, reached when the next screen covers this
        // one, finishes this activity.
        mContinued = true;
        SelectProgramPresenter.singleton().checkAndSelectProgram(mProgramShortcode, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops for other reasons, such as the download screen covering this one, keep the
        // activity because mContinued is still false.
        if (mContinued) {
            finish();
        }
    }
}
