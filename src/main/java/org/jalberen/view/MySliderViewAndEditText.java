/*
 * Compound view that combines the material Slider with minus and plus buttons and a text field
 * showing the current value. The myslider XML attributes give the initial range and value, and
 * initSlider then registers a position listener. Each later position change, whether from a drag,
 * a button or setValue, rewrites the text and calls both listener methods with the new value.
 * Range changes go through setMaxAndMin, which takes the maximum first.
 */
package org.jalberen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentefen.smartlight.R;
import com.rey.material.widget.Slider;

public class MySliderViewAndEditText extends LinearLayout {


    /**
     * Records the last value passed to setValue; getValue does not use it and reads the slider
     * instead.
     */
    int num = 0;
    Slider slider;
    Button add, minus;
    TextView edit;
    MySliderViewAndEditText mySliderView;
    /**
     * Only stored and exposed through its getter and setter in this class.
     */
    boolean validationEdit = true;

    public interface OnChangeListener {
        /**
         * 拖动 value-变化值
         *
         * @param sliderView
         * @param value
         */
        public void onChanged(MySliderViewAndEditText sliderView, int value);
        /**
         * Called immediately before onChanged, with the same view and value, on every slider
         * position change.
         */
        public void onChange(MySliderViewAndEditText sliderView, int value);
    }


    private OnChangeListener mChangeListener;

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        mChangeListener = onChangeListener;
    }


    public MySliderViewAndEditText(Context context) {
        this(context, null);
    }

    int mMinValue = 0;
    int mMaxValue = 100;
    int stepNum = 1;
    String editEndStr = "";
    View view;
    Context context;

    public MySliderViewAndEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mySliderView = this;
        view = LayoutInflater.from(context).inflate(R.layout.layout_myseekbar_edit2, this, true);
        this.context=context;
        slider = (Slider) view.findViewById(R.id.slider);
        add = (Button) view.findViewById(R.id.add);
        minus = (Button) view.findViewById(R.id.minus);
        edit = (TextView) view.findViewById(R.id.edit);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.myslider);
        mMinValue = a.getInteger(R.styleable.myslider_minValue, mMinValue);
        mMaxValue = a.getInteger(R.styleable.myslider_maxValue, mMaxValue);
        // The value is applied before initSlider sets the attribute range and registers the
        // listener, so this call does not update the text field or notify anyone.
        slider.setValue(a.getInteger(R.styleable.myslider_value, slider.getValue()), false);
        a.recycle();
        initSlider();
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button changes the slider by one, and the slider's position listener then
                // refreshes the text field and notifies the listener.
                int number = slider.getValue() - 1;
                slider.setValue(number, false);
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = slider.getValue() + 1;
                slider.setValue(num, false);
            }
        });


    }



    /**
     * Besides moving the slider, this writes the text field directly, so the field shows the value
     * even when the slider does not report a position change.
     */
    public void setValue(int value) {
        this.num = value;
        slider.setValue(value, false);
        edit.setText(String.valueOf(value));

    }

    public int getValue() {
        return slider.getValue();
    }

    public TextView getEdit() {
        return edit;
    }

    public boolean isValidationEdit() {
        return validationEdit;
    }

    public void setValidationEdit(boolean validationEdit) {
        this.validationEdit = validationEdit;
    }

    /**
     * Takes the maximum first and the minimum second, the reverse of the slider's own
     * setValueRange argument order.
     */
    public void setMaxAndMin(int max, int min) {
        mMaxValue = max;
        mMinValue = min;
        slider.setValueRange(mMinValue, mMaxValue, false); //最小和最大值
    }
    /**
     * Sets the range before the value, so the value is applied within the new bounds.
     */
    public void setMaxAndMin(int max, int min, int num) {
        mMaxValue = max;
        mMinValue = min;
        slider.setValueRange(mMinValue, mMaxValue, false); //最小和最大值
        setValue(num);
    }

    private void initSlider() {
        slider.setValueRange(mMinValue, mMaxValue, false); //最小和最大值
        slider.setOnPositionChangeListener (new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider sliderView, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                // Runs for user and code changes alike, since fromUser is not checked.
                edit.setText(String.valueOf(newValue));
                if (mChangeListener != null) {
                    mChangeListener.onChange(mySliderView, newValue);
                    mChangeListener.onChanged(mySliderView, newValue);
                }
            }
        });
    }
}
