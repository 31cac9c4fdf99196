/*
 * Title bar that inflates layout_title into itself and sets the visibility and text of its back
 * icon, title, info icon, right label and back label from TitleView XML attributes. With no attrs,
 * every field keeps its Java default, so the back icon is hidden and the info icon keeps the
 * layout's image. The info icon and right label are alternatives; when both are requested, the
 * later showRightText check leaves only the right label visible. The public methods change the
 * title and attach click listeners after construction.
 */
package com.norletec.andes.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norletec.andes.R;

/**
 * 标题控件
 */
public class TitleView extends RelativeLayout {

	/**
	 * Defaults to true when read from XML, but stays false for instances built in code.
	 */
	private boolean needBack;

	private boolean showInfo;
	private boolean showRightText;
	private boolean showBackText;
	private String title;
	private String rightLabel;
	private int infoImageRes;
	private String backLabel;
	private LayoutInflater inflater;

	private ImageView backImage;
	private ImageView infoImage;
	private TextView titleText;
	private TextView rightText;
	private TextView backText;

	/**
	 * Only the back icon follows this call; backText keeps the visibility initView gave it.
	 */
	public void setNeedBack(boolean needBack) {
		this.needBack = needBack;
		backImage.setVisibility(needBack ? View.VISIBLE : View.GONE);
	}

	public TitleView(Context context) {
		super(context);
		initView(context, null);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 填充布局
		View root = inflater.inflate(R.layout.layout_title, this);
		backImage = (ImageView) root.findViewById(R.id.img_back); // 返回
		titleText = (TextView) root.findViewById(R.id.tv_title); // 标题
		infoImage = (ImageView) root.findViewById(R.id.iv_info); // 图标
		rightText = (TextView) root.findViewById(R.id.tv_right); // 右侧标签
		backText = (TextView) root.findViewById(R.id.tv_back); // 返回文字
		if (attrs != null) {
			// 获取自定义属性
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
			needBack = typedArray.getBoolean(R.styleable.TitleView_needBack, true);
			showInfo = typedArray.getBoolean(R.styleable.TitleView_showInfo, false);
			showRightText = typedArray.getBoolean(R.styleable.TitleView_showRightText, false);
			rightLabel = typedArray.getString(R.styleable.TitleView_textRight);
			title = typedArray.getString(R.styleable.TitleView_titleText);
			// When XML is used but no icon is given, icon_menu is the default.
			infoImageRes = typedArray.getResourceId(R.styleable.TitleView_infoImage, R.drawable.icon_menu);
			showBackText = typedArray.getBoolean(R.styleable.TitleView_showBackText, false);
			backLabel = typedArray.getString(R.styleable.TitleView_backText);
			typedArray.recycle();
		}
		backImage.setVisibility(needBack ? VISIBLE : GONE);
		// showInfo also hides rightText here, but the showRightText block below runs afterwards
		// and can show it again and hide the icon.
		if (showInfo) {
			infoImage.setVisibility(VISIBLE);
			rightText.setVisibility(GONE);
		} else {
			infoImage.setVisibility(GONE);
		}
		// infoImageRes is 0 only for code-built instances, which then keep the icon set in the
		// layout.
		if (infoImageRes != 0) {
			infoImage.setImageResource(infoImageRes);
		}
		if (showRightText) {
			rightText.setVisibility(VISIBLE);
			infoImage.setVisibility(GONE);
		} else {
			rightText.setVisibility(GONE);
		}
		// The back text is shown only when both needBack and showBackText are set, and hidden otherwise.
		if (needBack && showBackText) {
			backText.setVisibility(VISIBLE);
		} else {
			backText.setVisibility(GONE);
		}
		// Labels missing from XML are null here, which shows as empty text.
		rightText.setText(rightLabel);
		titleText.setText(title);
		backText.setText(backLabel);
	}

	public void setTitle(String text) {
		titleText.setText(text);
	}

	/**
	 * Only the back icon gets the listener; the back text does not respond to taps.
	 */
	public void setOnBackClickListener(View.OnClickListener listener) {
		backImage.setOnClickListener(listener);
	}

	/**
	 * The same listener serves both right-side views, since only one of them is normally visible.
	 */
	public void setOnRightClickListener(View.OnClickListener listener) {
		rightText.setOnClickListener(listener);
		infoImage.setOnClickListener(listener);
	}
}
