/*
 * Submit handler for the feedback form. It requires non-blank content and clear submitting and
 * busy flags, then puts the form into the submitting state, resets progress and error, logs a
 * summary and launches submitFeedback in the given scope. The coroutine receives every captured
 * dependency and form state, including submittingState, so this click handler and the running
 * submission share the same state holders.
 */
package com.garretec.mobile.ui.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.garretec.mobile.data.log.FeedbackApi;
import com.garretec.mobile.data.log.LogRepository;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import timber.log.Timber;

public final class SubmitFeedbackAction implements Function0<Unit> {
    /**
     * Indexed by selectedTypeIndex, which must be in range when invoked because the entry is read
     * for the log before launching.
     */
    public final List feedbackTypes;
    public final CoroutineScope scope;
    public final MutableState contentState;
    public final MutableState submittingState;
    /**
     * Checked separately from submittingState: a set busy flag blocks submission, but this handler
     * never writes it.
     */
    public final MutableState busyState;
    public final MutableIntState progressState;
    public final MutableState errorState;
    public final MutableIntState selectedTypeIndex;
    public final MutableState imagesState;
    public final MutableState attachLogsState;
    public final LogRepository logRepository;
    public final Context context;
    public final FeedbackApi feedbackApi;
    public final SharedPreferences preferences;
    /**
     * The version, device, channel and user id strings are not read here; they are passed straight
     * to submitFeedback.
     */
    public final String appVersion;
    public final String deviceModel;
    public final String osVersion;
    public final String channel;
    public final String userId;
    public final MutableState resultState;
    public final MutableState messageState;

    public SubmitFeedbackAction(List feedbackTypes, CoroutineScope coroutineScope, MutableState contentState, MutableState submittingState, MutableState busyState, MutableIntState progressState, MutableState errorState, MutableIntState selectedTypeIndex, MutableState imagesState, MutableState attachLogsState, LogRepository logRepository, Context context, FeedbackApi feedbackApi, SharedPreferences sharedPreferences, String appVersion, String deviceModel, String osVersion, String channel, String userId, MutableState resultState, MutableState messageState) {
        this.feedbackTypes = feedbackTypes;
        this.scope = coroutineScope;
        this.contentState = contentState;
        this.submittingState = submittingState;
        this.busyState = busyState;
        this.progressState = progressState;
        this.errorState = errorState;
        this.selectedTypeIndex = selectedTypeIndex;
        this.imagesState = imagesState;
        this.attachLogsState = attachLogsState;
        this.logRepository = logRepository;
        this.context = context;
        this.feedbackApi = feedbackApi;
        this.preferences = sharedPreferences;
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.channel = channel;
        this.userId = userId;
        this.resultState = resultState;
        this.messageState = messageState;
    }

    @Override
    public final Unit invoke() {
        MutableState content = this.contentState;
        // Ignore blank content and taps while a submission is already running
        if (!StringsKt.isBlank((String) content.getValue()) && !((Boolean) this.submittingState.getValue())) {
            MutableState busy = this.busyState;
            if (!((Boolean) busy.getValue()).booleanValue()) {
                // Set before launch so a second tap before the coroutine runs fails the submitting
                // check above instead of starting a duplicate submission.
                this.submittingState.setValue(Boolean.TRUE);
                // Progress restarts at 0 and any earlier error is cleared before the new attempt.
                this.progressState.setIntValue(0);
                this.errorState.setValue(null);
                Timber.Forest logger2 = Timber.Forest;
                Object[] objArr = new Object[4];
                List list = this.feedbackTypes;
                objArr[0] = list.get(this.selectedTypeIndex.getIntValue());
                // Only counts are logged, the content length in characters and the number of
                // images, not the text or images themselves.
                objArr[1] = Integer.valueOf(((String) content.getValue()).length());
                MutableState images = this.imagesState;
                objArr[2] = Integer.valueOf(((List) images.getValue()).size());
                MutableState attachLogs = this.attachLogsState;
                objArr[3] = (Boolean) attachLogs.getValue();
                logger2.i("[Feedback][Submit] start type=%s contentLength=%d images=%d attachLogs=%s", objArr);
                // The lambda passes the state holders themselves, not snapshots of their values;
                // EmptyCoroutineContext adds no elements to the scope's context.
                BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> FeedbackSubmitterKt.submitFeedback(this.logRepository, this.context, list, this.feedbackApi, this.preferences, this.appVersion, this.deviceModel, this.osVersion, this.channel, this.userId, attachLogs, images, this.selectedTypeIndex, content, this.resultState, this.progressState, this.messageState, this.errorState, this.submittingState, continuation));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
