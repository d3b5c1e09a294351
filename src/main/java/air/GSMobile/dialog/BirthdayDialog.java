/*
 * Shows a bottom dialog with year, month and day wheels for picking a birthday, and reports every
 * wheel change to the caller's Handler. show parses the starting date, sizes the day wheel for
 * that month and builds the dialog. Each wheel then calls DataChanged on this object, which
 * resizes the day wheel, clamps the day and sends the date as a year-month-day string. The OK
 * button only closes the dialog, so the caller's last received message holds the chosen date.
 * daysInMonth is shared between show and DataChanged and sizes the day wheel's adapter.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.adapter.IntRange;
import air.GSMobile.listener.ShowWheelDataListener;
import air.GSMobile.share.DialogHelper;
import air.GSMobile.view.WheelView;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageButton;

import java.util.Calendar;

public final class BirthdayDialog implements ShowWheelDataListener{
    private LayoutInflater inflater;
    private View dialogView;
    private Dialog dialog;
    private DialogHelper dialogBuilder;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private ImageButton okButton;
    private int currentYear;
    /**
     * Day count of the month on the day wheel. It keeps its previous value (30 at first) when a
     * month outside 1 to 12 matches none of the branches below.
     */
    private int daysInMonth = 30;
    /**
     * Receives the selected date. DataChanged calls its handleMessage directly, so delivery runs
     * synchronously on the calling thread rather than through the message queue.
     */
    private Handler handler;
    
    public BirthdayDialog(Activity activity,Handler handler){
        this.handler = handler;
        inflater = LayoutInflater.from(activity);
        dialogBuilder = new DialogHelper(activity);
    }
    
    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.cancel();
        }
    }
    
    /**
     * Expects birthday as year-month-day, for example "1990-5-12". Null or empty starts the wheels
     * on today's date.
     */
    public void show(String birthday){
        dialogView = inflater.inflate(R.layout.dialog_personal_choosedate, null);
        yearWheel = (WheelView)dialogView.findViewById(R.id.birthday_year);
        monthWheel = (WheelView)dialogView.findViewById(R.id.birthday_month);
        dayWheel = (WheelView)dialogView.findViewById(R.id.birthday_day);
        okButton = (ImageButton)dialogView.findViewById(R.id.birthday_ok);
        okButton.setOnClickListener(new DateOkClickListener());
        // Every wheel reports to this object, so changing any of them runs DataChanged.
        yearWheel.setShowWheelDataListener(this);
        monthWheel.setShowWheelDataListener(this);
        dayWheel.setShowWheelDataListener(this);
        
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        
        int yearTmp = currentYear;
        int monthTmp = calendar.get(Calendar.MONTH) + 1;
        int dayTmp = calendar.get(Calendar.DATE);
        
        if(birthday != null && !"".equals(birthday)){
            // A string with fewer than three parts, or with a non-numeric part, throws inside the
            // try. The catch falls back to today's date, so a malformed birthday does not abort
            // show.
            try {
                String[] birthdayArray = birthday.split("-");
                yearTmp = Integer.parseInt(birthdayArray[0]);
                monthTmp = Integer.parseInt(birthdayArray[1]);
                dayTmp = Integer.parseInt(birthdayArray[2]);
            } catch (Exception e) {
                e.printStackTrace();
                yearTmp = currentYear;
                monthTmp = calendar.get(Calendar.MONTH) + 1;
                dayTmp = calendar.get(Calendar.DATE);
            }
        }
        
        // February gets 29 days when the year divides by 4 and 28 otherwise; for example, 2000
        // gives 29 and 2001 gives 28.
        if(monthTmp==2){
            daysInMonth = (yearTmp%4==0) ? 29 : 28;
        }else if(monthTmp==1 || monthTmp==3 || monthTmp==5 || monthTmp==7 || monthTmp==8 || monthTmp==10 || monthTmp==12){
            daysInMonth = 31;
        } else if (monthTmp==4 || monthTmp==6 || monthTmp==9 || monthTmp==11) {
            daysInMonth = 30;
        }
        // Year items run from 1949 to the current year, so a year maps to index year-1949.
        // DataChanged adds the same offset back.
        yearWheel.setAdapter(new IntRange(1949, currentYear));
        monthWheel.setAdapter(new IntRange(1, 12));
        dayWheel.setAdapter(new IntRange(1, daysInMonth));
        
        yearWheel.setVisibleItems(5);
        monthWheel.setVisibleItems(5);
        dayWheel.setVisibleItems(5);
        
        // Month and day wrap around when scrolled past either end; the year wheel does not.
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
        
        // Wheel indexes are zero-based. For "1990-5-12" the year index is 41, the month index 4
        // and the day index 11.
        yearWheel.setCurrentItem(yearTmp-1949);
        monthWheel.setCurrentItem(monthTmp-1);
        dayWheel.setCurrentItem(dayTmp-1);
        
        dialog = dialogBuilder.createBottomDialog(dialogView);
        dialog.show();
    }
    
    /**
     * Handles only the OK button, which just closes the dialog; the date has already gone out
     * through DataChanged.
     */
    private final class DateOkClickListener implements View.OnClickListener{
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.birthday_ok:
                dismiss();
                break;
            }
        }      
    }

    /**
     * Runs after any wheel changes. It converts indexes back to values, rebuilds the day adapter
     * for the selected month and clamps the day. Example: day 31 is selected and the month is then
     * changed to February 2001. daysInMonth becomes 28, the day wheel moves to index 27 and the
     * result reads "2001-2-28".
     */
    @Override
    public void DataChanged() {    
        Message message = new Message();
        message.what = 20481;
        int yearSelected = yearWheel.getCurrentItem() + 1949;
        int monthSelected = monthWheel.getCurrentItem() + 1;
        int daySelected = dayWheel.getCurrentItem() + 1;
        if(monthSelected==2){
            daysInMonth = (yearSelected%4==0) ? 29 : 28;
        }else if(monthSelected==1 || monthSelected==3 || monthSelected==5 || monthSelected==7 || monthSelected==8 || monthSelected==10 || monthSelected==12){
            daysInMonth = 31;
        } else if (monthSelected==4 || monthSelected==6 || monthSelected==9 || monthSelected==11) {
            daysInMonth = 30;
        }
        // The adapter is replaced on every change, even when the month length is unchanged, so the
        // day wheel matches the selected month.
        dayWheel.setAdapter(new IntRange(1, daysInMonth));
        if(daySelected>daysInMonth){
            dayWheel.setCurrentItem(daysInMonth-1);
            daySelected = daysInMonth;
        }
        dayWheel.invalidate();
        
        //result format: year-month-day
        String result = new StringBuilder().append(yearSelected).append("-").append(monthSelected).append("-").append(daySelected).toString();
        // Parts are not zero-padded: 3 May 1990 is sent as "1990-5-3", the same shape show parses.
        message.obj = result;
        handler.handleMessage(message);
    }
}
