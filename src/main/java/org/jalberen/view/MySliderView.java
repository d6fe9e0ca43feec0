/*
 * Wraps a MySeekBar with minus and plus buttons in one LinearLayout. Initial minimum, maximum and
 * value come from the myslider XML attributes. Seek bar changes reach the outer listener with this
 * wrapper as the source, and each button moves the value by one through the seek bar.
 */
package org.jalberen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentefen.smartlight.R;

public class MySliderView extends LinearLayout {
	MySeekBar slider;
	Button add,minus;
	/**
	 * Holds this view so the anonymous seek bar listener can pass the wrapper, not the inner seek
	 * bar, to the outer listener.
	 */
	MySliderView mySliderView;
	public interface OnChangeListener{
		/**
		 * 拖动 value-变化值
		 * @param sliderView
		 * @param value
		 */
		public void onChanged(MySliderView sliderView,int value);
	}
	private OnChangeListener mChangeListener;
	public void setOnChangeListener(OnChangeListener onChangeListener){
		mChangeListener=onChangeListener;
	}
	public MySliderView(Context context) {
		this(context, null);
	}
	int mMinValue=0;
	int mMaxValue=100;
	public MySliderView(Context context, AttributeSet attrs) {
		super(context,attrs);
		View view=LayoutInflater.from(context).inflate(R.layout.layout_myseekbar, this,true);
		slider=(MySeekBar) view.findViewById(R.id.slider);
		add= (Button) view.findViewById(R.id.add);
		minus= (Button) view.findViewById(R.id.minus);
		TypedArray	a= context.obtainStyledAttributes(attrs,R.styleable.myslider);
		// Range attributes fall back to 0 and 100, and the value attribute falls back to the seek
		// bar's current value; the range is set before the value so the value is applied within
		// it.
		mMinValue=a.getInteger(R.styleable.myslider_minValue, mMinValue);
		mMaxValue=a.getInteger(R.styleable.myslider_maxValue, mMaxValue);
		slider.setMinAndMaxValue(mMinValue,mMaxValue);
		slider.setValue(a.getInteger(R.styleable.myslider_value, slider.getValue()));
		a.recycle();
		mySliderView=this;
		slider.setOnChangeListener(new MySeekBar.OnChangeListener() {
			@Override
			public void onChanged(MySeekBar sliderView, int newValue) {
				if(mChangeListener!=null) {
					mChangeListener.onChanged(mySliderView, newValue);

				}
			}
		});
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps through slider.setValue, so a change reported by the seek bar reaches the
				// outer listener the same way a drag does.
				int num=slider.getValue()-1;
				slider.setValue(num);
			}
		});
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num=slider.getValue()+1;
				slider.setValue(num);
			}
		});
	}
	public void setValue(int value){
		 slider.setValue(value);
	}

	public int getValue(){
		return slider.getValue();
	}
	/**
	 * Ignored unless max is strictly above min, so (10, 10) or (20, 5) leave the current range in
	 * place.
	 */
	public void setMinAndMaxValue(int min,int max){
		if(max>min) {
			slider.setMinAndMaxValue(min, max);
		}

	}
}
