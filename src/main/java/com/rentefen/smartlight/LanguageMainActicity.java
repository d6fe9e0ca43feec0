/*
 * Shows a two-option language picker that marks the stored choice, passes "zh" or "en" to
 * switchLanguage on a tap, then opens ShortCutAndAreaActivity and finishes itself. The back row
 * goes to the same screen without changing the language.
 */
package com.rentefen.smartlight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentefen.smartlight.utils.PreferenceUtil;

public class LanguageMainActicity extends BaseActivity {

	private LinearLayout layout_back;
	private ImageView image_back;
	private TextView tx_top_title;
	RelativeLayout layout_zh, layout_english;
	ImageView image_zh, image_english;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		findView();
		setListen();
	}

	/**
	 * Shared by both language rows. After the switch, every click, even one with an id that
	 * matches no case, starts ShortCutAndAreaActivity and finishes this screen, so the picker does
	 * not stay on the back stack.
	 */
	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_zh:
				switchLanguage("zh");// 切换到中
				break;
			case R.id.layout_english: // 切换到英
				switchLanguage("en");
				break;

			default:
				break;
			}
			Intent intent = new Intent(LanguageMainActicity.this,
					ShortCutAndAreaActivity.class);
			startActivity(intent);
			LanguageMainActicity.this.finish();

		}
	};

	private void setListen() {
		layout_zh.setOnClickListener(listen);
		layout_english.setOnClickListener(listen);
		// Back does not just return to the previous activity: it starts ShortCutAndAreaActivity
		// explicitly and finishes, the same ending as a language tap but without a switch.
		layout_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(LanguageMainActicity.this,
						ShortCutAndAreaActivity.class);
				startActivity(intent);
				LanguageMainActicity.this.finish();
			}

		});
	}

	private void findView() {
		layout_back = (LinearLayout) findViewById(R.id.layout_back);
		tx_top_title = (TextView) findViewById(R.id.tx_top_title);
		image_back = (ImageView) findViewById(R.id.image_back);
		layout_back.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		tx_top_title.setText(getResString(R.string.language_str));
		layout_zh = (RelativeLayout) findViewById(R.id.layout_zh);
		layout_english = (RelativeLayout) findViewById(R.id.layout_english);
		image_english = (ImageView) findViewById(R.id.image_english);
		image_zh = (ImageView) findViewById(R.id.image_zh);
		
		// The default is "zh" when nothing is stored. Only an exact "zh" or "en" makes a check
		// image visible, so any other stored value marks neither row.
		String language = PreferenceUtil.getString("language", "zh");//默认是中
		if (language.equals("zh")) {
			image_zh.setVisibility(View.VISIBLE);
		} else if (language.equals("en")) {
			image_english.setVisibility(View.VISIBLE);
		}

	}
}
