/*
 * Records speech while a Chinese or English button is held, sends it to the iFlytek cloud
 * recognizer, joins the partial results into one text, and asks the presenter to translate it into
 * the other language. A long press asks for RECORD_AUDIO, sets mCurType and mCurSrcLang, then
 * calls speak, which configures and starts mIat created in doAction. The recognizer's callbacks
 * drive the dialog and feed processResult. On the final result, switchToTranslate picks the
 * direction and saves the type. The presenter answers through showTranslate, which stores the pair
 * in SpeechRepo and appends it to the list shared with the adapter.
 */
package com.sylarel.international.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.sylarel.android.utils.PreferencesUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.google.gson.Gson;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.jakewharton.rxbinding.view.RxView;
import com.sylarel.international.R;
import com.sylarel.international.adapter.SpeechAdapter;
import com.sylarel.international.base.BaseActivity;
import com.sylarel.international.base.http.NetworkMonitor;
import com.sylarel.international.base.utils.JsonParser;
import com.sylarel.international.base.utils.PermissionsManager;
import com.sylarel.international.base.utils.SpeechRepo;
import com.sylarel.international.base.views.RecognizerSpeechDialog;
import com.sylarel.international.model.response.Speech;
import com.sylarel.international.presenter.SpeechContract;
import com.sylarel.international.presenter.SpeechPresenter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * 在线语音识别
 */
public class SpeechActivity extends BaseActivity<SpeechPresenter> implements SpeechContract.View {

    private static final String TAG = SpeechActivity.class.getSimpleName();
    /**
     * The same list object is handed to the adapter, so rows appended here show up after
     * notifyDataSetChanged.
     */
    private List<Speech> mSpeechList = new ArrayList<>();
    private Button mBtnSpeakCN;
    private Button mBtnSpeakEN;
    private RecyclerView mRecyclerView;
    private SpeechAdapter mAdapter;
    private RecognizerSpeechDialog mDialog;
    /**
     * Local store of translated pairs: it loads the history at start, assigns ids on insert and
     * deletes rows by id.
     */
    private SpeechRepo mSpeechRepo;

    // 语音识别对象
    private SpeechRecognizer mIat;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    // 引擎类型
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    // 翻译能力
    private boolean mTranslateEnable = false;
    // 保存当前说话类型（0为默认中文，1为默认英文）
    private int mCurType = 0;
    // Type of the utterance whose translation was last requested, stored with its reply.
    private int mTranslateType = 0;
    // 保存当前口语识别语言
    private String mCurSrcLang = "mandarin";
    /**
     * Set only when a long press was granted and recording started; lifting the finger checks it,
     * so a short tap never switches the dialog to its translating state.
     */
    private boolean mIsLongPressBtnCN = false;
    private boolean mIsLongPressBtnEN = false;
    // 引导页是否正在显示
    private boolean isShowGuideView = false;

    /**
     * 语音识别后的回调
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // The dialog appears only once the recognizer reports that speech began, not when the
            // button is pressed.
            mDialog.show();
        }

        @Override
        public void onError(SpeechError error) {
            if (mTranslateEnable && error.getErrorCode() == 14002) {
                Log.e(TAG, "错误信息：" + error.getPlainDescription(true) + "请确认是否已开通翻译功能");
            } else {
                Log.e(TAG, "错误信息：" + error.getPlainDescription(true));
            }
            // Denied permission gets the microphone tip, any other error a generic toast; the
            // dialog is closed in both cases so it never stays open after a failure.
            if (error.getErrorCode() == ErrorCode.ERROR_PERMISSION_DENIED) {
                showTip(getString(R.string.please_turn_on_microphone_permission));
            } else {
                showTip("Sorry, speech recognition failed");
            }
            mDialog.cancel();
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(final RecognizerResult results, boolean islast) {
            // The final callback also closes the dialog; its result joins the text like the others.
            if (islast) {
                // The dialog is closed before processResult runs, so showTranslate later finds it
                // already cancelled.
                mDialog.cancel();
            }
            Logger.d(results.getResultString());
            processResult(results, islast);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @Override
    protected SpeechPresenter initPresenter() {
        return new SpeechPresenter();
    }

    @Override
    protected void assignViews() {
        // Asks for the microphone at start-up; a refusal only shows a toast, and each long press
        // asks again.
        checkPermission();
        mSpeechRepo = new SpeechRepo(this);
        mBtnSpeakCN = (Button) findViewById(R.id.btn_speech_speak_cn);
        mBtnSpeakEN = (Button) findViewById(R.id.btn_speech_speak_en);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_speech);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 加载本地数据
        List<Speech> list = mSpeechRepo.getSpeechList();
        // A null or empty history leaves mSpeechList empty; otherwise rows are ordered by Speech's
        // own comparison before display.
        if (list != null && list.size() > 0) {
            Collections.sort(list);
            mSpeechList.addAll(list);
        }
        mAdapter = new SpeechAdapter(this, mSpeechList, new SpeechAdapter.DeleteSpeechCallback() {
            @Override
            public void delete(int id) {
                // Removes the row from local storage by its id, the one set in showTranslate or
                // loaded with the history.
                mSpeechRepo.delete(id);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() -1);
        mDialog = new RecognizerSpeechDialog(this, R.style.BottomDialog);

        // Must run before any long press can record, because it sets isShowGuideView, which the
        // grant callbacks check.
        showGuidePage();

        // Only warns; recording is still allowed and any failure surfaces through the recognizer's
        // error callback.
        if (!NetworkMonitor.isConnected(this)) {
            showTip(getString(R.string.network_unavailable_please_check_it));
        }
    }

    @Override
    protected void getExtras(Bundle bundle) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_speech;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void registerListeners() {
        // 中文按钮长按事件
        RxView.longClicks(mBtnSpeakCN).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                // Permission is requested on every long press, since the user may revoke it while
                // the screen is open.
                PermissionsManager.getInstance().requestPermissions(mActivity, Manifest.permission.RECORD_AUDIO, new PermissionsManager.RequestPermissionsCallback() {
                    @Override
                    public void onGrant() {
                        // While the first-run guide overlay is on screen, a granted long press is
                        // ignored and nothing is recorded.
                        if (!isShowGuideView) {
                            mIsLongPressBtnCN = true;
                            // Type 0 and accent "mandarin" go together; switchToTranslate later
                            // reads mCurSrcLang to choose zh-CHS to EN.
                            mCurType = 0;
                            mCurSrcLang = "mandarin";
                            speak(mCurSrcLang);
                        }
                    }

                    @Override
                    public void onRefuse() {
                        showTip(getString(R.string.please_turn_on_microphone_permission));
                    }
                });
            }
        });
        mBtnSpeakCN.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    // The flag is cleared before the dialog is touched, so a second ACTION_UP from
                    // the same press does nothing.
                    if (mIsLongPressBtnCN) {
                        mIsLongPressBtnCN = false;
                        // The dialog may already be closed by an error or a final result, in which
                        // case it is left alone.
                        if (mDialog.isShowing()) {
                            mDialog.showTranslating();
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so the button's own handling, which
                // the long-click events come from, still sees the gesture.
                return false;
            }
        });
        // 英文按钮长按事件
        RxView.longClicks(mBtnSpeakEN).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                PermissionsManager.getInstance().requestPermissions(mActivity, Manifest.permission.RECORD_AUDIO, new PermissionsManager.RequestPermissionsCallback() {
                    @Override
                    public void onGrant() {
                        if (!isShowGuideView) {
                            mIsLongPressBtnEN = true;
                            // Type 1 with "en_us" makes setParam select English with no accent and
                            // translation run EN to zh-CHS.
                            mCurType = 1;
                            mCurSrcLang = "en_us";
                            speak(mCurSrcLang);
                        }
                    }

                    @Override
                    public void onRefuse() {
                        showTip(getString(R.string.please_turn_on_microphone_permission));
                    }
                });
            }
        });
        mBtnSpeakEN.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (mIsLongPressBtnEN) {
                        mIsLongPressBtnEN = false;
                        if (mDialog.isShowing()) {
                            mDialog.showTranslating();
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void doAction() {
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, null);
    }

    private void checkPermission() {
        PermissionsManager.getInstance().requestPermissions(mActivity, Manifest.permission.RECORD_AUDIO, new PermissionsManager.RequestPermissionsCallback() {
            @Override
            public void onGrant() {

            }

            @Override
            public void onRefuse() {
                showTip(getString(R.string.please_turn_on_microphone_permission));
            }
        });
    }

    private void showGuidePage() {
        // The guide is shown until it is touched once; the touch stores true under
        // key_speech_guide, so later visits skip it.
        if (!PreferencesUtils.getBoolean(this, "key_speech_guide", false)) {
            final FrameLayout rootLayout = (FrameLayout) findViewById(android.R.id.content);
            final View view = LayoutInflater.from(this).inflate(R.layout.view_speech_guide, null);
            rootLayout.addView(view);
            isShowGuideView = true;
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    rootLayout.removeView(view);
                    isShowGuideView = false;
                    PreferencesUtils.putBoolean(SpeechActivity.this, "key_speech_guide", true);
                    // Returning false does not consume the touch that dismisses the overlay.
                    return false;
                }
            });
        }
    }

    public void speak(String language) {
        // Clearing first stops segments from the previous utterance being joined into this one.
        mIatResults.clear();
        //设置参数
        setParam(language);
        // Any code other than SUCCESS is reported as a toast; the permission code gets the same
        // message as in onError.
        int ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            if (ret == ErrorCode.ERROR_PERMISSION_DENIED) {
                showTip(getString(R.string.please_turn_on_microphone_permission));
            } else {
                showTip("Sorry, speech recognition failed");

            }
        }
    }

    /**
     * 参数设置
     *
     * @param lang
     */
    public void setParam(String lang) {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置识别引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果为json格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

        if (mTranslateEnable) {
            Log.i(TAG, "Translation enable");
        }
        // Only the exact string "en_us" selects English; any other value, such as "mandarin",
        // becomes the accent for zh_cn.
        if (lang.equals("en_us")) {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
            mIat.setParameter(SpeechConstant.ACCENT, null);
        } else {
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lang);
        }

        // 设置语音前端点
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");

        // 设置语音后端点
        mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置path为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Every utterance is saved to the same fixed path on external storage.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * 处理语音识别结果
     *
     * @param recognizerResult
     */
    private void processResult(RecognizerResult recognizerResult, boolean isLast) {
        // 对语音识别结果进行json解析
        String text = JsonParser.parseIatResult(recognizerResult.getResultString());
        // If the result is not valid JSON, sn stays null and the text is stored under the null
        // key, which the LinkedHashMap allows.
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The LinkedHashMap keeps arrival order and a repeated sn replaces its earlier text in
        // place. For example, sn "1" with "你好" followed by sn "2" with "世界" joins to "你好世界".
        mIatResults.put(sn, text);
        // 遍历HashMap对象，然后读取解析结果
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            stringBuilder.append(mIatResults.get(key));
        }
        String fullText = stringBuilder.toString();
        // Only the final result sends the whole text collected, so one utterance is translated
        // once.
        if (isLast) {
            // Intermediate results only add to the map; the text is sent just once per utterance.
            switchToTranslate(fullText);
        }
    }

    /**
     * 处理在线语音翻译结果
     *
     * @param recognizerResult
     */
    private void processTransResult(RecognizerResult recognizerResult) {
        // Reads the dst and src fields of a translation result; the source text is sent through
        // the presenter like recognized speech.
        String dstText = JsonParser.parseTransResult(recognizerResult.getResultString(), "dst");
        String srcText = JsonParser.parseTransResult(recognizerResult.getResultString(), "src");
        Logger.d("srcText:" + srcText);
        switchToTranslate(srcText);
    }

    /**
     * 切换到翻译
     */
    private void switchToTranslate(String text) {
        // Null or empty text, as when nothing was understood, sends no request, so no row is
        // added.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String langFrom, langTo;
        // Only "mandarin" maps to zh-CHS to EN; every other source language, here "en_us", maps to
        // EN to zh-CHS.
        if (TextUtils.equals(mCurSrcLang, "mandarin")) {
            langFrom = "zh-CHS";
            langTo = "EN";
        } else {
            langFrom = "EN";
            langTo = "zh-CHS";
        }
        // The type is copied at send time because mCurType changes with the next button press.
        mTranslateType = mCurType;
        mPresenter.translate(langFrom, langTo, text);
    }

    private void showTip(final String tip) {
        ToastUtils.showShortToast(this, tip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mIat is checked for null because it is created only in doAction; cancel comes before
        // destroy so no callback arrives on a finished screen.
        if (mIat != null) {
            //执行完这里后在识别过程中不会再回调
            mIat.cancel();
            // 退出时释放连接
            mIat.destroy();
        }
        // Closing the dialog here keeps it from outliving the activity's window.
        mDialog.cancel();
    }

    @Override
    public void showTranslate(String src, String dst) {
        // The type is the one saved when the request was sent, so a later button press does not
        // change the type of a pending row.
        Speech speech = new Speech(src, dst, mTranslateType);
        // The row is appended before the insert, and setId then writes the returned id into the
        // same object the adapter holds.
        mSpeechList.add(speech);
        speech.setId(mSpeechRepo.insert(speech));
        Log.d(TAG, "插入了一条数据 = " + new Gson().toJson(speech));
        mAdapter.notifyDataSetChanged();
        // Scrolls to the new last row so the latest pair is visible.
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        mDialog.cancel();
    }

    public static void start(Activity activity) {
        // Plain explicit intent with no extras, matching the empty getExtras.
        Intent intent = new Intent(activity, SpeechActivity.class);
        activity.startActivity(intent);
    }
}
