/*
 * Lets the user pick a start and end date and submit them as a query range. Each date is held
 * twice: a compact yyyyMMdd string (startDate, endDate) used for parsing and comparison, and a
 * yyyy-MM-dd text shown in the edit boxes. onFinishInflate binds the child views, creates the two
 * picker callbacks and fills in defaults of today and 30 days earlier. A tap on a date field, or
 * focus on its edit box, opens a DatePickerDialog seeded from that field's compact value, and the
 * dialog's callback rewrites both forms. The query button compares the compact values and either
 * shows an error dialog or passes them to the registered QueryListener.
 */
package com.evtanix.android.component.huaxin;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtanix.optimize.QueryListener;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.util.Calendar;

public class Date2Select extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener
{
    private EditText startDateEdit;
    
    private EditText endDateEdit;
    
    private ImageView startDateImage;
    
    private ImageView endDateImage;
    
    private Button queryButton;
    
    /**
     * Compact yyyyMMdd forms of the range (this and endDate). showDatePicker and onClick parse
     * them, so they must stay eight digits with a four-digit year.
     */
    private String startDate = null;
    
    private String endDate = null;
    
    /**
     * Display yyyy-MM-dd forms (this and endDateText), written into the edit boxes alongside the
     * compact values.
     */
    private String startDateText = null;
    
    private String endDateText = null;
    
    /**
     * Receives the validated range. It is set through registerOnLoginLister and may stay null.
     */
    private QueryListener queryListener;
    
    public Date2Select(Context context)
    {
        super(context);
    }
    
    public Date2Select(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    /**
     * Expects a 0-based month, as Calendar and DatePicker report it, and adds one. The leading int
     * year turns the + chain into string concatenation, so month 1 and day 9 append "0209" to the
     * year digits.
     */
    private String toCompactDate(int year, int month, int day)
    {
        String str = "";
        month++;
        str = year + padTwoDigits(month) + padTwoDigits(day);
        return str;
    }
    
    /**
     * 两位数字，补零
     * @param day
     * @return
     */
    private static String padTwoDigits(int day)
    {
        String result;
        // Pads values below 10: 7 becomes "07", and 12 stays "12".
        if (day >= 10)
        {
            result = String.valueOf(day);
        }
        else
        {
            result = "0" + String.valueOf(day);
        }
        return result;
    }
    
    /**
     * ‘2011-02-01’
     * */
    private String toDisplayDate(int year, int month, int day)
    {
        String str = "";
        // Applies the same 0-based month shift as toCompactDate but joins the parts with hyphens,
        // so month 1 and day 9 give the year followed by "-02-09".
        month++;
        str = year + "-" + padTwoDigits(month) + "-" + padTwoDigits(day);
        return str;
    }
    
    private DatePickerDialog.OnDateSetListener endDateListener;
    
    private DatePickerDialog.OnDateSetListener startDateListener;
    
    @Override
    public void onClick(View view)
    {
        if (view == queryButton)
        {
            String start = startDate;
            String end = endDate;
            // Compact strings have fixed-width year, month and day, ordered from most to least
            // significant, so their integer order matches date order. Both must be digit strings
            // or parseInt throws.
            if (Integer.parseInt(start) > Integer.parseInt(end))
            {
                String title = getContext().getResources().getString(R.string.xtts);
                String message = getContext().getResources().getString(R.string.date_erro);
                // An inverted range is rejected here, and the listener is not called.
                showMessageDialog(title, message);
            }
            else
            {
                // Without a registered listener, a valid query does nothing.
                if (null != queryListener)
                {
                    queryListener.chaxunClick(start, end);
                }
            }
        }
        else if (view == startDateImage || view == startDateEdit)
        {
            // A field's image and its edit box share one action: opening that field's picker.
            showDatePicker(1);
        }
        else if (view == endDateImage || view == endDateEdit)
        {
            showDatePicker(2);
        }
    }
    
    /**
     * 1表示起始时间   2表示结束时间
     *
     * @param dataType
     */
    private void showDatePicker(int dataType)
    {
        // Today's date is the fallback for a field whose compact value is still null.
        Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH);// 注意月份要加一
        int curDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = null;
        if (dataType == 1)
        {
            if (startDate != null)
            {
                // Parses yyyyMMdd back into picker arguments, turning the 1-based month into a
                // 0-based one: "...0209" gives month 1 and day 9.
                curYear = Integer.parseInt(startDate.substring(0, 4));
                curMonth = Integer.parseInt(startDate.substring(4, 6)) - 1;
                curDay = Integer.parseInt(startDate.substring(6, 8));
            }
            dialog = new DatePickerDialog(getContext(), startDateListener, curYear, curMonth, curDay);
        }
        else if (dataType == 2)
        {
            if (endDate != null)
            {
                curYear = Integer.parseInt(this.endDate.substring(0, 4));
                curMonth = Integer.parseInt(this.endDate.substring(4, 6)) - 1;
                curDay = Integer.parseInt(this.endDate.substring(6, 8));
            }
            dialog = new DatePickerDialog(getContext(), endDateListener, curYear, curMonth, curDay);
        }
        // Any dataType other than 1 or 2 leaves dialog null, and nothing is shown.
        if (dialog != null)
        {
            dialog.show();
        }
    }
    
    /**
     * 显示提示框
     *
     * @param title
     * @param message
     */
    private void showMessageDialog(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        // A null listener means the OK button only dismisses the dialog.
        builder.setPositiveButton(getContext().getResources().getString(R.string.label_ok_key), null);
        builder.create();
        builder.show();
    }
    
    public static EditText getStartDateEdit(Date2Select date2Select)
    {
        return date2Select.startDateEdit;
    }
    
    public static String getStartDateText(Date2Select date2Select)
    {
        return date2Select.startDateText;
    }
    
    /**
     * Returns the hyphenated display text, not the compact endDate.
     */
    public static String getEndDate(Date2Select date2Select)
    {
        return date2Select.endDateText;
    }
    
    public static EditText getEndDateEdit(Date2Select date2Select)
    {
        return date2Select.endDateEdit;
    }
    
    public static String compactDateOf(Date2Select date2Select, int year, int month, int day)
    {
        return date2Select.toCompactDate(year, month, day);
    }
    
    public static String displayDateOf(Date2Select date2Select, int year, int month, int day)
    {
        return date2Select.toDisplayDate(year, month, day);
    }
    
    /**
     * Sets only the compact field and leaves the edit box text unchanged. The value must keep the
     * yyyyMMdd shape that showDatePicker and onClick parse. Returns its argument.
     */
    public static String setStartDate(Date2Select date2Select, String startDate)
    {
        date2Select.startDate = startDate;
        return startDate;
    }
    
    public static String setStartDateText(Date2Select date2Select, String startDateText)
    {
        date2Select.startDateText = startDateText;
        return startDateText;
    }
    
    public static String setEndDate(Date2Select date2Select, String endDate)
    {
        date2Select.endDate = endDate;
        return endDate;
    }
    
    public static String setEndDateText(Date2Select date2Select, String endDateText)
    {
        date2Select.endDateText = endDateText;
        return endDateText;
    }
    
    @Override
    protected void onFinishInflate()
    {
        // The inflated layout must contain each of these ids, because the results are used without
        // null checks.
        queryButton = (Button) findViewById(R.id.date2_select_btn_cx);
        queryButton.setOnClickListener(this);
        startDateImage = (ImageView) findViewById(R.id.date2_select_start_date_iv);
        startDateImage.setOnClickListener(this);
        endDateImage = (ImageView) findViewById(R.id.date2_select_end_date_iv);
        endDateImage.setOnClickListener(this);
        startDateEdit = (EditText) findViewById(R.id.date2_select_start_date_et);
        // Edit boxes get both click and focus listeners, so either a tap or gaining focus opens
        // the picker.
        startDateEdit.setOnClickListener(this);
        startDateEdit.setOnFocusChangeListener(this);
        endDateEdit = (EditText) findViewById(R.id.date2_select_end_date_et);
        endDateEdit.setOnClickListener(this);
        endDateEdit.setOnFocusChangeListener(this);
        // The picker callbacks must exist before any dialog is shown, because showDatePicker
        // passes these fields to DatePickerDialog. Each callback rewrites both forms of its date
        // and the visible text.
        startDateListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                startDate = toCompactDate(year, monthOfYear, dayOfMonth);
                startDateText = toDisplayDate(year, monthOfYear, dayOfMonth);
                startDateEdit.setText(startDateText);
            }
        };
        endDateListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                endDate = toCompactDate(year, monthOfYear, dayOfMonth);
                endDateText = toDisplayDate(year, monthOfYear, dayOfMonth);
                endDateEdit.setText(endDateText);
            }
        };
        
        // Runs last because it writes into the edit boxes found above.
        initDefaultDates();
    }
    
    private void initDefaultDates()
    {
        Calendar cal = Calendar.getInstance();
        int endYear = cal.get(Calendar.YEAR);
        int endMonth = cal.get(Calendar.MONTH);
        int endDay = cal.get(Calendar.DAY_OF_MONTH);
        //起始时间默认为30天前
        cal.add(Calendar.DAY_OF_MONTH, -30);
        
        // Calendar.add rolls the month and year as needed, so 30 days before an early-January day
        // lands in December of the previous year.
        int startYear = cal.get(Calendar.YEAR);
        int startMonth = cal.get(Calendar.MONTH);
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        endDate = toCompactDate(endYear, endMonth, endDay);
        endDateText = toDisplayDate(endYear, endMonth, endDay);
        endDateEdit.setText(endDateText);
        
        startDate = toCompactDate(startYear, startMonth, startDay);
        startDateText = toDisplayDate(startYear, startMonth, startDay);
        startDateEdit.setText(startDateText);
    }
    
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        // Only gaining focus opens a picker; losing focus is ignored.
        if (hasFocus)
        {
            if (view == startDateEdit)
            {
                showDatePicker(1);
            }
            else if (view == endDateEdit)
            {
                showDatePicker(2);
            }
        }
    }
    
    public void registerOnLoginLister(QueryListener listener)
    {
        // A null listener is ignored and leaves any earlier one in place.
        if (listener != null)
        {
            this.queryListener = listener;
        }
    }
}
