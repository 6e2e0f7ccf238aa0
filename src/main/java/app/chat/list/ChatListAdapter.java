/*
 * Binds one row of an editable dialogue list. Each row shows a speaker name and icon, a numbered
 * label, an EditText holding the row's text with a character count, and buttons whose clicks are
 * forwarded to a SpeakerListener together with the row position. Typed text flows through a
 * ContentWatcher into the ChatInfo of the adapter item at that position. The watcher is attached
 * only while the field has focus, so only the focused field writes back. Up and down arrows swap
 * two rows in both the ChatInfoManager list and the ItemAdapter, so those two lists must stay
 * index-aligned.
 */
package app.chat.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.ChatInfo;
import app.chat.ChatInfoHelper;
import app.chat.ChatInfoManager;
import app.common.StringUtils;
import app.common.ToastUtils;
import app.download.DownloadTag;
import app.image2.ImageLoaderProvider;
import app.list.AdapterItem;
import app.list.ItemAdapter;
import app.list.ItemModel;
import app.log.SdkLog;
import app.tts.dialog.TtsParamsDialog;
import app.util.ViewUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.view.SimpleEditText;

public class ChatListAdapter extends AdapterItem<ChatListAdapter.ChatItem,ChatListAdapter.ViewHolder> {

    /**
     * Used only for the limit toasts shown by the arrow buttons.
     */
    private Context context;
    private final SpeakerListener itemListener;
    private final ItemAdapter adapter;
    /**
     * Row index that should regain focus on its next bind; -1 means none. Set on touch-up and
     * consumed in bindEditText.
     */
    private int pendingFocusPosition = -1;
    /**
     * One dialog is created per row adapter and reused for every settings click.
     */
    private TtsParamsDialog pauseDialog;


    /**
     * Installs a fresh ContentWatcher on the item, so each ChatItem owns one watcher that bindView
     * later points at the current holder.
     */
    public ChatListAdapter(Context context, ItemAdapter adapter, ChatItem item, SpeakerListener itemListener) {
        super(item);
        this.context = context;
        this.adapter = adapter;
        this.itemListener = itemListener;
        item.watcher = new ContentWatcher(adapter);
        pauseDialog = new TtsParamsDialog(context);
    }


    /**
     * Compares the text layout's height with the field's inner height. For example, a 500-pixel
     * layout in a 300-pixel view with 20 padding top and bottom gives 500 - 260 = 240. A range of
     * zero means the text fits exactly and returns false; otherwise the result depends on scrollY
     * against 0 and range - 1.
     */
    private boolean canScrollText(EditText text) {
        int scrollY = text.getScrollY();
        int scrollRange = text.getLayout().getHeight() - (text.getHeight() - text.getCompoundPaddingTop() - text.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindEditText(final EditText text, final int position) {
        // On touch-down over a scrollable field, the parent is asked not to intercept, so the
        // field scrolls its own text. On touch-up, interception is allowed again and this row is
        // remembered as the one to focus. Returning false lets the EditText still handle the event
        // normally.
        text.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    pendingFocusPosition = position;
                    text.getParent().requestDisallowInterceptTouchEvent(false);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (canScrollText((EditText) v)) {
                        text.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.getParent().requestDisallowInterceptTouchEvent(true);
            }
        });
        // Clearing first means a reused view does not keep focus from the row it showed before.
        // Focus is restored only for the row recorded at touch-up, and the marker is reset so it
        // applies once.
        text.clearFocus();
        if (pendingFocusPosition != -1 && pendingFocusPosition == position) {
            text.requestFocus();
            pendingFocusPosition = -1;
        }
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_list_item;
    }

    @Override
    public void initView(int position,View convertView, ViewHolder holder) {
        holder.speakerParent= convertView.findViewById(R.id.speaker_parent);
        holder.speakerName = convertView.findViewById(R.id.speakerName);
        holder.content = convertView.findViewById(R.id.content);
        holder.insertPause = convertView.findViewById(R.id.insert_pause);
        holder.clearButton = convertView.findViewById(R.id.clear);
        holder.createTip = convertView.findViewById(R.id.create_tip_tv);
        holder.settings = convertView.findViewById(R.id.settings);
        holder.wordNumberTip = convertView.findViewById(R.id.input_word_number_tip);
        holder.addSpeaker = convertView.findViewById(R.id.add_speaker_tv);
        holder.deleteSpeaker= convertView.findViewById(R.id.delete_speaker_tv);
        holder.sepText = convertView.findViewById(R.id.sep_text);
        holder.speakerIcon = convertView.findViewById(R.id.speakerIcon);
        holder.upArrow = convertView.findViewById(R.id.up_jiantou_iv);
        holder.downArrow = convertView.findViewById(R.id.down_jiantou_iv);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(final int position, View convertView, final ViewHolder holder) {
        // Reads the model through the adapter at this position rather than this adapter's own
        // item, so after a move the data shown matches what the adapter holds there.
        final ChatItem chatItem = ((ChatListAdapter)adapter.getItem(position)).getModel();
        //发言人文字描述
        if(chatItem.getChatInfo().getSpeaker()!=null){
            String speakerName=DownloadTag.getNameFromTag(chatItem.getChatInfo().getSpeaker().getSpeakerName());
            // The ' - ' suffix and the emotion description are added only when getEmoCatalog() is
            // non-empty; otherwise the name shows alone.
            speakerName+=StringUtils.isEmpty(chatItem.getChatInfo().getSpeaker().getEmoCatalog())?"":" - "+chatItem.getChatInfo().getSpeaker().getEmoDesc();
            holder.speakerName.setText(speakerName);
            ImageLoaderProvider.getImageLoader().loadImage((Activity) convertView.getContext(), chatItem.getChatInfo().getSpeaker().getSpeakerImgUri(),R.mipmap.robot, holder.speakerIcon);
        }else {
            holder.speakerName.setText(convertView.getResources().getString(R.string.please_select_speaker));
            ImageLoaderProvider.getImageLoader().loadImage((Activity) convertView.getContext(), "",R.mipmap.robot, holder.speakerIcon);
        }
        //插入停顿文字描述
        holder.insertPause.setText(String.format(convertView.getResources().getString(R.string.insert_pause),"0.5"));
        //标号
        holder.sepText.setText(String.valueOf(position+1));
        // The position tag is how ContentWatcher finds which adapter item to update, so it must
        // hold the current position on every bind.
        holder.content.setTag(position);
        // Points the item's watcher at this item and this holder. Because views are reused, the
        // watcher writes through whichever holder bound it last.
        chatItem.watcher.setChatItem(chatItem);
        chatItem.watcher.holder = holder;

        //顶部创建文字提示
        if(position==0){
            // Row 0 hides its delete control and shows the create tip instead; every later row
            // does the reverse.
            holder.deleteSpeaker.setVisibility(View.GONE);
            holder.createTip.setVisibility(View.VISIBLE);
        }else {
            holder.deleteSpeaker.setVisibility(View.VISIBLE);
            holder.createTip.setVisibility(View.GONE);
        }
        //文本
        if(!StringUtils.isEmpty(chatItem.getChatInfo().getText())){
            holder.content.setText(chatItem.getChatInfo().getText());
            // The count is the text's length in chars, so the text 'hello' shows 5, while the else
            // branch shows 0.
            holder.wordNumberTip.setText(String.format(holder.wordNumberTip.getResources().getString(R.string.already_input_content_tip),String.valueOf(chatItem.getChatInfo().getText().length())));
        }else {
            holder.content.setText("");
            holder.wordNumberTip.setText(String.format(holder.wordNumberTip.getResources().getString(R.string.already_input_content_tip),String.valueOf(0)));
        }
        try {
            // The saved cursor may exceed the new text length. In that case setSelection throws,
            // the exception is swallowed, and the cursor stays where setText left it.
            holder.content.setSelection(chatItem.cursorPosition);
        }catch (Exception e){
        }
        // Touch handling and the focus restore are reinstalled on every bind because the position
        // changes when views are reused.
        bindEditText(holder.content, position);

        //编辑框的焦点监听
        holder.content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The watcher is added only while the field is focused and removed on focus loss,
                // so setText calls in bindView on an unfocused field do not write back into
                // ChatInfo.
                if (hasFocus){
                    holder.content.addTextChangedListener(chatItem.watcher);
                }else {
                    holder.content.removeTextChangedListener(chatItem.watcher);
                }
                // The cursor is saved on both gaining and losing focus, so a later rebind can
                // restore it.
                chatItem.cursorPosition = holder.content.getSelectionStart();
            }
        });
        //编辑框监听删除按钮
        holder.content.setSoftKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                SdkLog.debug("ChatListItem", "keyCode = " + keyCode);
                // Only ACTION_DOWN of the DEL key is forwarded, so one press yields one onTextEdit
                // call. Returning false leaves the deletion itself to the EditText.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        SdkLog.debug("ChatListItem", "onKey | DEL_KEY");
                        itemListener.onTextEdit(position, holder.content);
                    }
                }
                return false;
            }
        });
        //长按使文本可编辑，同时弹起键盘
        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Focusability is enabled before requestFocus, because requestFocus has no effect
                // on a view that cannot take focus. The keyboard is then requested through
                // showKeyboardDelayed.
                holder.content.setFocusable(true);
                holder.content.setFocusableInTouchMode(true);
                holder.content.requestFocus();
                ViewUtils.showKeyboardDelayed(holder.content.getContext(), holder.content, 100);
                return false;
            }
        });
        //设置文本点击监听，记录光标位置
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatItem.cursorPosition = holder.content.getSelectionStart();
            }
        });
        //发言人点击
        holder.speakerParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onSpeakerSave(position, chatItem.getChatInfo().getSpeaker());
            }
        });
        //插入停顿
        holder.insertPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is taken first, then the listener gets the EditText, then the saved cursor
                // is reapplied; a failing setSelection is ignored.
                holder.content.requestFocus();
                itemListener.onSpeakerReplace(position, chatItem.getChatInfo().getSpeaker(), holder.content);
                try {
                    holder.content.setSelection(chatItem.cursorPosition);
                }catch (Exception e){
                }
            }
        });
        //清空
        holder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onSpeakerAdd(position, chatItem.getChatInfo().getSpeaker(), holder.content);
            }
        });
        //创建提示
        holder.createTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onSpeakerRemove(position, chatItem.getChatInfo().getSpeaker(), holder.content);
            }
        });
        //设置
        holder.settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pauseDialog.show();
                pauseDialog.hideBgMusicVolume();
                pauseDialog.setSpeed(chatItem.getChatInfo().getVolume());
                pauseDialog.setIntonation(chatItem.getChatInfo().getPitch());
                pauseDialog.setVolume(chatItem.getChatInfo().getSpeed());
                pauseDialog.setListener(new TtsParamsDialog.OnParamsConfirmListener() {
                    @Override
                    public void onParamsConfirm(int speed,int intonation, int volume,int bgmVolume) {
                        chatItem.getChatInfo().setVolume(speed);
                        chatItem.getChatInfo().setPitch(intonation);
                        chatItem.getChatInfo().setSpeed(volume);
                    }
                });
            }
        });
        //添加发言人
        holder.addSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onSpeakerSelect(position,chatItem.getChatInfo().getSpeaker());
            }
        });
        //删除发言人
        holder.deleteSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListener.onSpeakerEdit(position,chatItem.getChatInfo().getSpeaker(),ChatListAdapter.this);
            }
        });
        //上箭头
        holder.upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row 0 cannot move up and the last row cannot move down; in both cases a toast is
                // shown instead of calling moveItem.
                if(position==0) {
                    ToastUtils.showShortRes(context, R.string.up_limit);
                }else {
                    moveItem(position,true);
                }
            }
        });
        //下箭头
        holder.downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(position==adapter.getCount()-1){
                    ToastUtils.showShortRes(context,R.string.down_limit);
                }else {
                    moveItem(position,false);
                }
            }
        });
    }

    //移动item
    private void moveItem(int position ,boolean up){

        // Swaps a row with its neighbour above or below; for example, position 2 with up swaps
        // indices 2 and 1. The bounds check repeats the arrow guards and returns when the
        // neighbour would fall outside the list. The ChatInfo list and the adapter items are
        // swapped with the same two indices, so index i still means the same row in both.
        // notifyDataSetChanged then rebinds the visible rows, which renumbers their labels.
        ChatListAdapter currentIem=(ChatListAdapter)adapter.getItem(position);
        int theOtherPostion=up?(position-1):(position+1);
        if(theOtherPostion<0||theOtherPostion>adapter.getCount()-1){
            return;
        }
        ChatListAdapter theOtherItem=(ChatListAdapter)adapter.getItem(theOtherPostion);

        ChatInfoHelper chatInfoHelper=ChatInfoManager.getInstance();
        ChatInfo theOtherInfo=chatInfoHelper.getChatInfoList().get(theOtherPostion);
        ChatInfo currentInfo =chatInfoHelper.getChatInfoList().get(position);
        chatInfoHelper.getChatInfoList().set(position,theOtherInfo);
        chatInfoHelper.getChatInfoList().set(theOtherPostion,currentInfo);
        adapter.setItem(position,theOtherItem);
        adapter.setItem(theOtherPostion,currentIem);
        adapter.notifyDataSetChanged();
    }

    /**
     * View cache filled by initView and read by bindView and ContentWatcher.
     */
    public static class ViewHolder implements app.list.ViewHolder {

        private TextView speakerName;
        private ImageView speakerIcon;
        private TextView sepText;
        private SimpleEditText content;
        private TextView insertPause;
        private View clearButton;
        private View createTip;
        private TextView wordNumberTip;
        private View settings;
        private View addSpeaker;
        private View deleteSpeaker;
        private ImageView upArrow;
        private ImageView downArrow;
        private View speakerParent;
    }


    /**
     * cursorPosition survives rebinds because it lives on the model, not on the holder. The
     * watcher is assigned once, in the ChatListAdapter constructor.
     */
    public static class ChatItem implements ItemModel{
        private ChatInfo chatInfo;
        private int cursorPosition;
        private ContentWatcher watcher;

        public ChatInfo getChatInfo() {
            return chatInfo;
        }

        public void setChatInfo(ChatInfo chatInfo) {
            this.chatInfo = chatInfo;
        }
    }

    /**
     * Writes edits from the focused field back into the model and refreshes the count.
     */
    private static class ContentWatcher implements TextWatcher {

        private ChatItem chatItem;
        private final ItemAdapter adapter;
        private ViewHolder holder;

        public ContentWatcher(ItemAdapter mCommonListViewAdapter) {
            this.adapter = mCommonListViewAdapter;
        }

        public void setChatItem(ChatItem chatItem) {
            this.chatItem = chatItem;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The row comes from the tag set in bindView, not from chatItem. If the tag is beyond
            // the current count, the edit is logged and dropped.
            final int position = (int) holder.content.getTag();
            final String input = editable.toString();
            if (position > adapter.getCount() - 1) {
                SdkLog.error("ChatListItem", "afterTextChanged | position > mCommonListViewAdapter.getCount() - 1");
                return;
            }

            SdkLog.debug("ChatListItem", "afterTextChanged | position = " + position + ", input = " + input
                    + "before: mChatInfo.input = " + ((ChatListAdapter)adapter.getItem(position)).getModel().getChatInfo().getText());
            // Ignores callbacks for an Editable that is no longer the field's current text, for
            // example after setText has replaced it.
            if (holder.content.getText() != editable) {
                SdkLog.error("ChatListItem", "afterTextChanged | mContent is not equal Editable, so return");
                return;
            }
            ((ChatListAdapter)adapter.getItem(position)).getModel().getChatInfo().setText(input);
            SdkLog.debug("ChatListItem", "afterTextChanged | position = " + position + ", after: mChatInfo.input = " + input);
            holder.wordNumberTip.setText(String.format(holder.wordNumberTip.getResources().getString(R.string.already_input_content_tip),String.valueOf(input.length())));

            try {
                // Reapplies the stored cursor; an out-of-range value makes setSelection throw, and
                // that exception is ignored.
                holder.content.setSelection(((ChatListAdapter)adapter.getItem(position)).getModel().cursorPosition);
            }catch (Exception e){
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs before afterTextChanged, so for the same item the cursor saved here is the one
            // afterTextChanged reapplies.
            chatItem.cursorPosition = holder.content.getSelectionStart();
        }
    }
}
