/*
 * Shows an AlertDialog that pairs a ColorPicker view with an editable hex field and keeps the two
 * in step: moving the picker rewrites the field as six hex digits. Confirm passes the field text
 * to the caller's listener only if it is exactly six hex digits; otherwise a toast asks for a
 * valid colour and the dialog stays open. Cancel just dismisses.
 */
package org.jalberen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rentefen.smartlight.R;
import com.rentefen.smartlight.utils.Utils;

public class ColorPickerDialog extends AlertDialog {
	
    /**
     * Receives the six-digit hex text exactly as it was typed, without a leading '#' or alpha.
     */
    private final OnColorSelectedListener onColorSelectedListener;
    private ColorPicker colorPickerView;
    private EditText et_color;
    private Context context;
    Button btn_cancel;
    Button btn_confirm;
    public interface OnColorSelectedListener {
        void onColorSelected(String color);
    }
    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener onColorSelectedListener) {
        super(context);
        this.onColorSelectedListener = onColorSelectedListener;
        this.context=context;
        // The layout is inflated with no parent and handed to setView, so the dialog supplies the
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_color_picker, null);
        setView(view);
        colorPickerView = (ColorPicker) view.findViewById(R.id.colorPicker);
        et_color = (EditText) view.findViewById(R.id.et_color);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(onClickListener);
        btn_confirm.setOnClickListener(onClickListener);
        // %X prints the ARGB int as uppercase hex; for example 0xFF3366CC gives "FF3366CC", and
        // dropping the first two characters leaves "3366CC" for the field.
        String str=String.format("%X", initialColor);
        colorPickerView.setColor(initialColor);
        str=str.substring(2, str.length());
        et_color.setText(str);
        colorPickerView.setOnColorChangeListener(new ColorPicker.OnColorChangeListener() {
        	@Override
        	public void onColorChangeListener(int colorCode) {
        		// Each picker change is converted the same way, and characters 2 to 8 drop the
        		// alpha pair, leaving six digits.
        		String str=String.format("%X", colorCode);
        		et_color.setText(str.substring(2,8));
        	}
        });
    }
    private View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_confirm:
				// The listener is called and the dialog dismissed only after validation passes, so
				// an invalid entry leaves the dialog open for correction.
				String ceolor=et_color.getText().toString();
				if(isValuesCanUse(ceolor))
				{
					onColorSelectedListener.onColorSelected(ceolor);
					dismiss();
				}else{
					Utils.showTextToast("请输入正确的颜色值",context);
				}
				break;

			default:
				break;
			}
		}
	}; 
/**
 * True only for length 6 with every character in 0-9, a-f or A-F; for example "3366cc" passes,
 * while "3366C" (length 5) and "33G6CC" fail.
 */
private boolean isValuesCanUse(String ceolor){
	boolean canUse=true;
	if(ceolor.length()==6){
		for (int i=0;i<ceolor.length();i++){
			char c=ceolor.charAt(i);
			if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F'))) {
          	    canUse=false;
          	    break;
			}else {
				canUse=true;
			}
		}	
	}else{
		canUse=false;
	}
		return canUse;
	
}
    
}
