/*
 * Shows a chat-like list of speech translations: position 0 is always a header, and each later
 * position holds one Speech drawn as a right bubble when its type is 1 and as a left bubble
 * otherwise. Every bubble shows the source text in grey above the translated text. One popup
 * window is shared by all rows; a long press toggles it for the pressed row. Its delete action
 * reports the speech id to the caller's callback and removes the entry from the list the caller
 * passed in, since that list is kept without a copy.
 */
package com.sylarel.international.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sylarel.android.utils.ScreenUtils;
import cn.sylarel.android.utils.ToastUtils;

import com.sylarel.international.R;
import com.sylarel.international.base.widgets.CopyAndDeletePopWindow;
import com.sylarel.international.model.response.Speech;

import java.util.ArrayList;
import java.util.List;

public class SpeechAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned only for position 0; onCreateViewHolder tests it first, before any Speech
     * type.
     */
    private int HEAD_TYPE = -1;
    /**
     * Rows before the first speech; each list index is the adapter position minus this value.
     */
    private int HEAD_NUM = 1;
    private Context mContext;

    private List<Speech> mSpeechList = new ArrayList<>();
    private ClipboardManager mClipboardManager;
    private ClipData mClipData;
    private CopyAndDeletePopWindow mCopyAndDeletePopWindow;

    public interface DeleteSpeechCallback{
        void delete(int id);
    }

    public SpeechAdapter(Context context, List<Speech> speechList, final DeleteSpeechCallback deleteSpeechCallback) {
        mContext = context;
        mSpeechList = speechList;
        mClipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // A single popup serves every row, so at most one copy/delete menu is open at a time, and
        // its position and content are reset on each long press.
        mCopyAndDeletePopWindow = new CopyAndDeletePopWindow(mContext);
        mCopyAndDeletePopWindow.setOnCopy(new CopyAndDeletePopWindow.CopyListener() {
            @Override
            public void onCopy(String content) {
                mClipData = ClipData.newPlainText("text", content);
                mClipboardManager.setPrimaryClip(mClipData);
                ToastUtils.showShortToast(mContext, "已复制");
            }

            @Override
            public void onDelete(int position) {
                // The popup holds the adapter position set in onLongClick, so the header is
                // subtracted: adapter position 3 removes list index 2.
                int delPos = position - HEAD_NUM;
                // If the list has shrunk below the index, nothing is removed or reported, but the
                // list is still refreshed.
                if (delPos < mSpeechList.size()) {
                    // The callback runs before removal, because the id is read from the element
                    // about to be removed.
                    deleteSpeechCallback.delete(mSpeechList.get(delPos).getId());
                    mSpeechList.remove(delPos);
                }
                // A full refresh rebinds every row, replacing listeners that captured positions
                // from before the removal.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEAD_TYPE) {
            return new Header(LayoutInflater.from(mContext).inflate(R.layout.item_speech_header, parent, false));
        } else if (viewType == 1) {
            return new RightHolder(LayoutInflater.from(mContext).inflate(R.layout.item_speech_right, parent, false));
        } else {
            return new LeftHolder(LayoutInflater.from(mContext).inflate(R.layout.item_speech_left, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Header) {
            return;
        }
        // Adapter position 2 reads list index 1, since the header takes position 0.
        Speech speech = mSpeechList.get(position - HEAD_NUM);
        String html;
        // When the translation equals this one fixed literal, it is drawn in blue (#45A4E8)
        // instead of the usual dark grey (#2F2F2F); the source line stays grey in both cases.
        if (TextUtils.equals("翻译失败", speech.getDstLang())) {
            html = "<font color='#868686'>" + speech.getSrcLang() + "</font>" + "<br>" + "<font color='#45A4E8'>" + speech.getDstLang() + "</font>";
        } else {
            html = "<font color='#868686'>" + speech.getSrcLang() + "</font>" + "<br>" + "<font color='#2F2F2F'>" + speech.getDstLang() + "</font>";
        }
        Spanned text;
        // The flagged fromHtml overload exists from API 24; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(html);
        }
        if (holder instanceof LeftHolder) {
            ((LeftHolder) holder).tvLeft.setText(text);
        } else if (holder instanceof RightHolder) {
            ((RightHolder) holder).tvRight.setText(text);
        }
        final Spanned finalText = text;
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the popup when it is hidden and closes it when it is shown;
                // returning true consumes the press.
                if (!mCopyAndDeletePopWindow.isShowing()) {
                    // This is the position from bind time, which is why deletion is followed by a
                    // full refresh.
                    mCopyAndDeletePopWindow.setPosition(position);
                    mCopyAndDeletePopWindow.setCopyContent(finalText.toString());
                    int[] location = getCopyPopWindowLocationOnScreen(mContext, holder.itemView, mCopyAndDeletePopWindow.getContentView());
                    mCopyAndDeletePopWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
                } else {
                    mCopyAndDeletePopWindow.dismiss();
                }
                return true;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_TYPE;
        } else if (mSpeechList != null && mSpeechList.size() != 0) {
            // The list is only read when non-empty; with an empty list getItemCount is 1, so only
            // position 0, the header, is queried.
            return mSpeechList.get(position - HEAD_NUM).getType();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list still shows the header: the count is 1.
        return mSpeechList == null ? HEAD_NUM : mSpeechList.size() + HEAD_NUM;
    }

    /**
     * Holder for speeches whose type is anything other than 1.
     */
    class LeftHolder extends RecyclerView.ViewHolder {
        private TextView tvLeft;

        public LeftHolder(View itemView) {
            super(itemView);
            tvLeft = itemView.findViewById(R.id.tv_speech_left_text);
        }
    }

    class RightHolder extends RecyclerView.ViewHolder {
        private TextView tvRight;

        public RightHolder(View itemView) {
            super(itemView);
            tvRight = itemView.findViewById(R.id.tv_speech_right_text);
        }
    }

    /**
     * The header has no data; onBindViewHolder returns early for it.
     */
    class Header extends RecyclerView.ViewHolder {
        public Header(View itemView) {
            super(itemView);
        }
    }

    /**
     * 获取显示复制操作弹窗的位置
     */
    private static int[] getCopyPopWindowLocationOnScreen(Context context, View parentView, View clickableView) {
        int[] position = new int[2];//保存弹窗的位置信息
        int[] locationOnScreen = new int[2];//保存点击信息的位置信息
        parentView.getLocationOnScreen(locationOnScreen);//获取点击控件在屏幕的位置信息
        // The popup content is measured unconstrained so its natural width and height are known
        // before it is shown.
        clickableView.measure(View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED));
        int clickableViewHeight = clickableView.getMeasuredHeight();
        int clickableViewWidth = clickableView.getMeasuredWidth();

        // With a 1080px screen and a 400px-wide popup, x is 540 - 200 = 340; a row at y 900 with a
        // 120px-tall popup gives y 840.
        int x = ScreenUtils.getScreenWidth(context) / 2 - clickableViewWidth / 2;//屏幕水平居中
        int y = locationOnScreen[1] - clickableViewHeight / 2;//向上偏移弹窗高度的一半
        position[0] = x;
        position[1] = y;
        return position;
    }
}
