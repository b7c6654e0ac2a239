/*
 * Shows a date picker and a 24-hour time picker, with cancel and confirm buttons, inside a bottom
 * popup. Its content is inflated into the panel that PopupFromBottom provides. Cancel slides the
 * panel away; confirm only notifies the IDateTimePicker callback, which reads the chosen value
 * with getDateTime.
 */
package com.mibevio.ahu.act.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.mibevio.ahu.R;

import java.util.Calendar;

public class DateTimePicker extends PopupFromBottom{

    /**
     * Stores the callback twice: in the parent so show and hide events reach it, and here with its
     * wider type so confirm can call onConfirmClick.
     */
    public void setCallBack(IDateTimePicker callBack) {
        super.setCallBack(callBack);
        ICallBack=callBack;
    }

    public DatePicker datePicker;
    public TimePicker timePicker;
    Button btTimeCancel;
    Button btTimeConfirm;
    IDateTimePicker ICallBack;
    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // timePartLayout already exists here because the parent constructor has inflated the popup
        // frame.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_time_date_picker,timePartLayout);
        datePicker=(DatePicker)findViewById(R.id.datePicker);
        timePicker=(TimePicker)findViewById(R.id.timePicker);
        btTimeCancel=(Button)findViewById(R.id.btTimeCancel);
        btTimeConfirm=(Button)findViewById(R.id.btTimeConfirm);
        timePicker.setIs24HourView(true);
        btTimeCancel.setOnClickListener(onClickListener);
        btTimeConfirm.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id=v.getId();
            if(id==R.id.btTimeCancel){
                hidePanel();
            }
            else if(id==R.id.btTimeConfirm){
                // Confirm does not hide the panel; the callback must call hidePanel itself if the
                // popup should close.
                if(ICallBack!=null){
                    ICallBack.onConfirmClick();
                }
            }
        }
    };

    /**
     * 设置日期和时间
     */
    public void setDateTime(Calendar c){
        // Calendar.MONTH and DatePicker months both count from 0, so the month passes through
        // unchanged.
        datePicker.init(c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DATE),null);
        timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
    }

    /**
     * 取值
     */
    public Calendar getDateTime(){
        Calendar calendar=Calendar.getInstance();
        // This set call leaves the seconds and milliseconds of the current time in place.
        calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
        return calendar;
    }

    /**
     * 设置最小的时间，为目前的时间
     */
    public void setMinDateToNow(){
        // Rounds now down to a whole minute: 125,500 ms becomes 125 s, then 2 min, then 120,000
        // ms.
        datePicker.setMinDate(System.currentTimeMillis()/1000/60*1000*60);
    }

    public interface IDateTimePicker extends IPopupFromBottom{
        void onConfirmClick();
    }
}
