/*
 * Connects the views in MainFragment's layout to the fragment's fields and click handlers, and
 * later removes those links. The constructor finds each required view in source by id, casts it to
 * the expected widget class and stores it in a target field. For clickable views it also keeps the
 * view in a field of this class and installs a debouncing listener that calls a target method.
 * unbind nulls every target field and detaches every listener, so it pairs once with the
 * constructor; a second call throws.
 */
package watch.richface.androidwear.timegate.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.markushi.ui.CircleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import watch.richface.androidwear.timegate.R;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
     */
    private MainFragment target;
    /**
     * Each ...ClickView field keeps a view that has a listener, twelve in all, only so unbind can
     * remove that listener later.
     */
    private View bgColorClickView;
    private View bgColorAmbientClickView;
    private View btnPremium1ClickView;
    private View btnPremium2ClickView;
    private View btnPremium3ClickView;
    private View btnPremium4ClickView;
    private View btnRemoteInstallClickView;
    private View googleFitTextClickView;
    private View locationTextClickView;
    private View btnResetClickView;
    private View btnWeatherUpdateClickView;
    private View btnMoreWatchesClickView;

    /**
     * Every id must exist in source with the right widget class; a missing view or a wrong type
     * throws, with the quoted description in the message.
     */
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;
        // The description string is used only in the error text when the view is missing.
        View view = Utils.findRequiredView(source, R.id.bgColor, "field 'bgColorBtn' and method 'onColorChange'");
        // castView checks the widget class, so a layout that changes bgColor to another widget
        // type fails here, at bind time.
        target.bgColorBtn = Utils.castView(view, R.id.bgColor, "field 'bgColorBtn'", CircleButton.class);
        this.bgColorClickView = view;
        // DebouncingOnClickListener shares one enabled flag across all its instances, so a second
        // tap before the next frame is dropped, even on another view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both background colour buttons call onColorChange, and the clicked view p0 is
                // passed along so the handler can tell them apart.
                target.onColorChange(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.bgColorAmbient, "field 'bgColorAmbientBtn' and method 'onColorChange'");
        target.bgColorAmbientBtn = Utils.castView(view2, R.id.bgColorAmbient, "field 'bgColorAmbientBtn'", CircleButton.class);
        this.bgColorAmbientClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onColorChange(p0);
            }
        });
        // The text colour buttons get fields only; no click listener is attached here.
        target.textColorBtn = Utils.findRequiredViewAsType(source, R.id.textColor, "field 'textColorBtn'", CircleButton.class);
        target.textColorAmbientBtn = Utils.findRequiredViewAsType(source, R.id.textColorAmbient, "field 'textColorAmbientBtn'", CircleButton.class);
        // All four premium buttons call buyPremium with no argument, so the handler cannot see
        // which one was pressed.
        View view3 = Utils.findRequiredView(source, R.id.btnPremium1, "field 'btnPremium1' and method 'buyPremium'");
        target.btnPremium1 = Utils.castView(view3, R.id.btnPremium1, "field 'btnPremium1'", Button.class);
        this.btnPremium1ClickView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyPremium();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.btnPremium2, "field 'btnPremium2' and method 'buyPremium'");
        target.btnPremium2 = Utils.castView(view4, R.id.btnPremium2, "field 'btnPremium2'", Button.class);
        this.btnPremium2ClickView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyPremium();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.btnPremium3, "field 'btnPremium3' and method 'buyPremium'");
        target.btnPremium3 = Utils.castView(view5, R.id.btnPremium3, "field 'btnPremium3'", Button.class);
        this.btnPremium3ClickView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyPremium();
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.btnPremium4, "field 'btnPremium4' and method 'buyPremium'");
        target.btnPremium4 = Utils.castView(view6, R.id.btnPremium4, "field 'btnPremium4'", Button.class);
        this.btnPremium4ClickView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buyPremium();
            }
        });
        // Bound as a field only, with no listener attached here.
        target.btnGoogleFitSync = Utils.findRequiredViewAsType(source, R.id.btnGoogleFitSync, "field 'btnGoogleFitSync'", Button.class);
        // The view is kept in btnRemoteInstallClickView as well as in the target field, so unbind
        // can clear its listener even after the target field is nulled.
        View view7 = Utils.findRequiredView(source, R.id.btnRemoteInstall, "field 'btnRemoteInstall' and method 'sendRemoteInstallRequest'");
        target.btnRemoteInstall = Utils.castView(view7, R.id.btnRemoteInstall, "field 'btnRemoteInstall'", Button.class);
        this.btnRemoteInstallClickView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendRemoteInstallRequest();
            }
        });
        // The spinners and switches are bound as fields only; any listeners or values for them are
        // set elsewhere, not in this class.
        target.complicationTopSpinner = Utils.findRequiredViewAsType(source, R.id.complicationTopSpinner, "field 'complicationTopSpinner'", Spinner.class);
        target.complicationRightSpinner = Utils.findRequiredViewAsType(source, R.id.complicationRightSpinner, "field 'complicationRightSpinner'", Spinner.class);
        target.complicationBottomSpinner = Utils.findRequiredViewAsType(source, R.id.complicationBottomSpinner, "field 'complicationBottomSpinner'", Spinner.class);
        target.complicationLeftSpinner = Utils.findRequiredViewAsType(source, R.id.complicationLeftSpinner, "field 'complicationLeftSpinner'", Spinner.class);
        target.backgroundInteractiveColorSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundInteractiveColorSpinner, "field 'backgroundInteractiveColorSpinner'", Spinner.class);
        target.backgroundAmbientColorSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundAmbientColorSpinner, "field 'backgroundAmbientColorSpinner'", Spinner.class);
        target.backgroundTypeSpinner = Utils.findRequiredViewAsType(source, R.id.backgroundTypeSpinner, "field 'backgroundTypeSpinner'", Spinner.class);
        target.weatherUnitSpinner = Utils.findRequiredViewAsType(source, R.id.weatherUnitSpinner, "field 'weatherUnitSpinner'", Spinner.class);
        target.weatherUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.weatherUpdateTimeSpinner, "field 'weatherUpdateTimeSpinner'", Spinner.class);
        target.weatherProviderSpinner = Utils.findRequiredViewAsType(source, R.id.weatherProviderSpinner, "field 'weatherProviderSpinner'", Spinner.class);
        // Binding goes by id, not by name: the field screenTimesSpinner maps to
        // R.id.screenTimeSpinner.
        target.screenTimesSpinner = Utils.findRequiredViewAsType(source, R.id.screenTimeSpinner, "field 'screenTimesSpinner'", Spinner.class);
        target.fitUpdateTimeSpinner = Utils.findRequiredViewAsType(source, R.id.googleFitUpdateTimeSpinner, "field 'fitUpdateTimeSpinner'", Spinner.class);
        target.fitDistanceUnitSpinner = Utils.findRequiredViewAsType(source, R.id.googleFitDistanceUnitSpinner, "field 'fitDistanceUnitSpinner'", Spinner.class);
        target.digital24FormatClock = Utils.findRequiredViewAsType(source, R.id.use24HourFormat, "field 'digital24FormatClock'", Switch.class);
        // colorOnTap is bound to R.id.usePresetColors, so the layout id and the field name differ.
        target.colorOnTap = Utils.findRequiredViewAsType(source, R.id.usePresetColors, "field 'colorOnTap'", Switch.class);
        target.fullAmbient = Utils.findRequiredViewAsType(source, R.id.fullAmbient, "field 'fullAmbient'", Switch.class);
        target.useAnimation = Utils.findRequiredViewAsType(source, R.id.useAnimation, "field 'useAnimation'", Switch.class);
        target.useTapIndicator = Utils.findRequiredViewAsType(source, R.id.useTapIndicator, "field 'useTapIndicator'", Switch.class);
        // translucentCard is bound to R.id.displayTransparentPeek.
        target.translucentCard = Utils.findRequiredViewAsType(source, R.id.displayTransparentPeek, "field 'translucentCard'", Switch.class);
        target.smallPeekCard = Utils.findRequiredViewAsType(source, R.id.smallPeekCard, "field 'smallPeekCard'", Switch.class);
        target.mLeadingZero = Utils.findRequiredViewAsType(source, R.id.leadingZero, "field 'mLeadingZero'", Switch.class);
        target.enableNotification = Utils.findRequiredViewAsType(source, R.id.enableNotification, "field 'enableNotification'", Switch.class);
        target.smoothSeconds = Utils.findRequiredViewAsType(source, R.id.smoothSeconds, "field 'smoothSeconds'", Switch.class);
        // forceDateInEnglish is bound to R.id.forceEnglish.
        target.forceDateInEnglish = Utils.findRequiredViewAsType(source, R.id.forceEnglish, "field 'forceDateInEnglish'", Switch.class);
        target.showHands = Utils.findRequiredViewAsType(source, R.id.showHands, "field 'showHands'", Switch.class);
        // hourVibrate is bound to R.id.vibrateOption.
        target.hourVibrate = Utils.findRequiredViewAsType(source, R.id.vibrateOption, "field 'hourVibrate'", Switch.class);
        target.lastUpdateWeatherTime = Utils.findRequiredViewAsType(source, R.id.lastUpdateWeatherTime, "field 'lastUpdateWeatherTime'", TextView.class);
        // The location text view is stored as a field and also acts as a button that opens the
        // location dialog.
        View view8 = Utils.findRequiredView(source, R.id.textViewLocation, "field 'locationTextView' and method 'showFindLocationDialog'");
        target.locationTextView = Utils.castView(view8, R.id.textViewLocation, "field 'locationTextView'", TextView.class);
        this.locationTextClickView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showFindLocationDialog();
            }
        });
        // The Google Fit text view is clickable in the same way and forwards to showGoogleFit.
        View view9 = Utils.findRequiredView(source, R.id.textViewGoogleFit, "field 'googleFitTextView' and method 'showGoogleFit'");
        target.googleFitTextView = Utils.castView(view9, R.id.textViewGoogleFit, "field 'googleFitTextView'", TextView.class);
        this.googleFitTextClickView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showGoogleFit();
            }
        });
        target.googleFitDistanceLblTextView = Utils.findRequiredViewAsType(source, R.id.goalDistanceValueLbl, "field 'googleFitDistanceLblTextView'", TextView.class);
        target.recyclerViewMarketing = Utils.findRequiredViewAsType(source, R.id.recyclerView_marketing, "field 'recyclerViewMarketing'", RecyclerView.class);
        // The six goal EditTexts are plain fields; no text watcher is attached here.
        target.goalSteps = Utils.findRequiredViewAsType(source, R.id.goalSteps, "field 'goalSteps'", EditText.class);
        target.goalWalking = Utils.findRequiredViewAsType(source, R.id.goalWalking, "field 'goalWalking'", EditText.class);
        target.goalRunning = Utils.findRequiredViewAsType(source, R.id.goalRunning, "field 'goalRunning'", EditText.class);
        target.goalBiking = Utils.findRequiredViewAsType(source, R.id.goalBiking, "field 'goalBiking'", EditText.class);
        target.goalDistance = Utils.findRequiredViewAsType(source, R.id.goalDistance, "field 'goalDistance'", EditText.class);
        target.goalCalories = Utils.findRequiredViewAsType(source, R.id.goalCalories, "field 'goalCalories'", EditText.class);
        // Reset, weather update and more-watches have no target field; only their views are kept
        // here, so their listeners can be removed in unbind.
        View view10 = Utils.findRequiredView(source, R.id.btnResetDefaultOptions, "method 'showResetDataDialog'");
        this.btnResetClickView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showResetDataDialog();
            }
        });
        View view11 = Utils.findRequiredView(source, R.id.btnWeatherUpdate, "method 'updateWeatherNow'");
        this.btnWeatherUpdateClickView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateWeatherNow();
            }
        });
        View view12 = Utils.findRequiredView(source, R.id.btnMoreWatches, "method 'onClickMore'");
        this.btnMoreWatchesClickView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMore();
            }
        });
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        // A second unbind finds target already null and throws instead of failing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so a later call sees the bindings as gone.
        this.target = null;
        // Nulling the fields stops the fragment from keeping views alive after its view hierarchy
        // goes away.
        target.bgColorBtn = null;
        target.bgColorAmbientBtn = null;
        target.textColorBtn = null;
        target.textColorAmbientBtn = null;
        target.btnPremium1 = null;
        target.btnPremium2 = null;
        target.btnPremium3 = null;
        target.btnPremium4 = null;
        target.btnGoogleFitSync = null;
        target.btnRemoteInstall = null;
        target.complicationTopSpinner = null;
        target.complicationRightSpinner = null;
        target.complicationBottomSpinner = null;
        target.complicationLeftSpinner = null;
        target.backgroundInteractiveColorSpinner = null;
        target.backgroundAmbientColorSpinner = null;
        target.backgroundTypeSpinner = null;
        target.weatherUnitSpinner = null;
        target.weatherUpdateTimeSpinner = null;
        target.weatherProviderSpinner = null;
        target.screenTimesSpinner = null;
        target.fitUpdateTimeSpinner = null;
        target.fitDistanceUnitSpinner = null;
        target.digital24FormatClock = null;
        target.colorOnTap = null;
        target.fullAmbient = null;
        target.useAnimation = null;
        target.useTapIndicator = null;
        target.translucentCard = null;
        target.smallPeekCard = null;
        target.mLeadingZero = null;
        target.enableNotification = null;
        target.smoothSeconds = null;
        target.forceDateInEnglish = null;
        target.showHands = null;
        target.hourVibrate = null;
        target.lastUpdateWeatherTime = null;
        target.locationTextView = null;
        target.googleFitTextView = null;
        target.googleFitDistanceLblTextView = null;
        target.recyclerViewMarketing = null;
        target.goalSteps = null;
        target.goalWalking = null;
        target.goalRunning = null;
        target.goalBiking = null;
        target.goalDistance = null;
        target.goalCalories = null;
        // Each anonymous listener holds the final target, so the listeners are removed to stop the
        // views from keeping the fragment alive.
        this.bgColorClickView.setOnClickListener(null);
        this.bgColorClickView = null;
        this.bgColorAmbientClickView.setOnClickListener(null);
        this.bgColorAmbientClickView = null;
        this.btnPremium1ClickView.setOnClickListener(null);
        this.btnPremium1ClickView = null;
        this.btnPremium2ClickView.setOnClickListener(null);
        this.btnPremium2ClickView = null;
        this.btnPremium3ClickView.setOnClickListener(null);
        this.btnPremium3ClickView = null;
        this.btnPremium4ClickView.setOnClickListener(null);
        this.btnPremium4ClickView = null;
        this.btnRemoteInstallClickView.setOnClickListener(null);
        this.btnRemoteInstallClickView = null;
        this.locationTextClickView.setOnClickListener(null);
        this.locationTextClickView = null;
        this.googleFitTextClickView.setOnClickListener(null);
        this.googleFitTextClickView = null;
        this.btnResetClickView.setOnClickListener(null);
        this.btnResetClickView = null;
        this.btnWeatherUpdateClickView.setOnClickListener(null);
        this.btnWeatherUpdateClickView = null;
        this.btnMoreWatchesClickView.setOnClickListener(null);
        this.btnMoreWatchesClickView = null;
    }
}
