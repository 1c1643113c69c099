/*
 * Exercises the inspection-report and other-report screens under Robolectric. Each test goes from
 * a list or kind-chooser activity into an add form, fills it, attaches a photo with takePhoto and
 * submits. It then checks the backend's records table and, where a details screen exists, what
 * that screen shows. The blood routine form is also checked for validation order, being refused
 * first without a hospital and then without a picture. Dates chosen with the year_month_day picker
 * must reach record_time in the same form the add screen shows.
 */
package com.jalvitra.health;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalvitra.health.ui.inspectionreport.AddBloodRoutineExaminationActivity;
import com.jalvitra.health.ui.inspectionreport.BloodRoutineActivity;
import com.jalvitra.health.ui.inspectionreport.BloodRoutineExaminationDetailsActivity;
import com.jalvitra.health.ui.inspectionreport.AddUrineRoutinesActivity;
import com.jalvitra.health.ui.inspectionreport.InspectionReportActivity;
import com.jalvitra.health.ui.inspectionreport.UrineRoutinesReportActivity;
import com.jalvitra.health.ui.otherreport.AddOtherReportActivity;
import com.jalvitra.health.ui.otherreport.OtherReportActivity;
import com.jalvitra.health.ui.otherreport.OtherReportDetailsActivity;
import com.jalvitra.health.ui.otherreport.SelectOtherReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends HealthTest {

    /**
     * Waits for exactly one row, then measures and lays the list out at 600 by 800 so that
     * getChildAt(0) returns that row's view.
     */
    private static ListView listed(android.app.Activity a, int list) {
        ListView rows = a.findViewById(list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 800);
        return rows;
    }

    @Test
    public void bloodRoutineReportWithPhoto() throws Exception {
        member("13800000041");
        InspectionReportActivity kinds = Robolectric.buildActivity(InspectionReportActivity.class).setup().get();
        click(kinds, R.id.ll_blood_routine_exa);
        // The intent is peeked rather than consumed before next takes it, so the list can later be
        // rebuilt with the same intent and its extras.
        Intent toList = shadowOf(kinds).peekNextStartedActivity();
        BloodRoutineActivity list = next(kinds, BloodRoutineActivity.class);
        click(list, R.id.img_blood_routine);
        AddBloodRoutineExaminationActivity add = next(list, AddBloodRoutineExaminationActivity.class);
        // Two submits on an incomplete form check the validation order, hospital first and then
        // the picture; neither may write a record.
        click(add, R.id.tv_submitt);
        assertEquals(context().getString(R.string.clinic_hospital), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_hospital, "第一医院");
        click(add, R.id.tv_submitt);
        assertEquals(context().getString(R.string.add_report_pic), ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.table("records").size());
        // fields and ids are parallel arrays: the value typed into ids[i] must come back under
        // fields[i] in the record's data JSON, so both need the same order and length.
        String[] fields = {"read_cell_numb", "zhongx_cell", "lymphocyte_count", "shi_suan_cell", "read_cell", "xue_xiao_ban"};
        int[] ids = {R.id.et_read_cell_numb, R.id.et_zhongx_cell, R.id.et_lymphocyte_count, R.id.et_shi_suan_cell, R.id.et_read_cell, R.id.et_xue_xiao_ban};
        for (int i = 0; i < ids.length; i++) {
            // Each field gets a distinct value from 4.0 to 4.5 so that a swapped mapping shows up;
            // for example, et_zhongx_cell at index 1 gets 4.1.
            type(add, ids[i], "4." + i);
        }
        takePhoto(add, R.id.rv_add_bre_picture);
        click(add, R.id.tv_submitt);
        waitFor(add::isFinishing);
        JsonObject record = backend.table("records").get(0);
        // The record holds the form values as a JSON string in data, which is parsed here to
        // compare field by field.
        JsonObject values = JsonParser.parseString(record.get("data").getAsString()).getAsJsonObject();
        for (int i = 0; i < fields.length; i++) {
            assertEquals("4." + i, values.get(fields[i]).getAsString());
        }
        // The record's photo value must be a key of a file the backend received.
        assertTrue(backend.files.containsKey(record.get("photo").getAsString()));

        BloodRoutineActivity again = Robolectric.buildActivity(BloodRoutineActivity.class, toList).setup().get();
        ListView rows = listed(again, R.id.lv_blood_routine);
        // The click goes to rl_blood_fat_report inside the row, not to the row itself.
        rows.getChildAt(0).findViewById(R.id.rl_blood_fat_report).performClick();
        BloodRoutineExaminationDetailsActivity details = next(again, BloodRoutineExaminationDetailsActivity.class);
        // 4.1 is the value typed into et_zhongx_cell; once it appears, the details have loaded and
        // the other fields can be read.
        waitFor(() -> "4.1".equals(text(details, R.id.tv_zhongx_cell)));
        assertEquals("第一医院", text(details, R.id.tv_hospital));
        assertEquals(record.get("record_time").getAsString(), text(details, R.id.tv_abrc_clinic_time));
    }

    @Test
    public void otherReportOfAChosenType() throws Exception {
        member("13800000042");
        OtherReportActivity list = Robolectric.buildActivity(OtherReportActivity.class).setup().get();
        click(list, R.id.tv_add_report);
        AddOtherReportActivity add = next(list, AddOtherReportActivity.class);
        click(add, R.id.ll_report_type);
        SelectOtherReportActivity kinds = next(add, SelectOtherReportActivity.class);
        click(kinds, R.id.ll_chu_fang);
        // Choosing ll_chu_fang ends the chooser with result code 4. That result is handed back to
        // the add screen by hand, with receiveResult and the intent the add screen started.
        assertEquals(4, shadowOf(kinds).getResultCode());
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 4, shadowOf(kinds).getResultIntent());
        click(add, R.id.tv_other_report_clinic_time);
        // The values 2020, 5 and 6 are shown as 2020-05-06, with month and day padded to two
        // digits.
        confirmPicker(add, "year_month_day", 2020, 5, 6);
        assertEquals("2020-05-06", text(add, R.id.tv_other_report_clinic_time));
        type(add, R.id.et_clinic_hospital, "中心医院");
        type(add, R.id.et_clinic_departments, "内科");
        type(add, R.id.et_doctor_advice, "按时服药");
        takePhoto(add, R.id.rv_other_report_add_picture);
        click(add, R.id.tv_submitt_other_report);
        waitFor(add::isFinishing);

        OtherReportActivity again = Robolectric.buildActivity(OtherReportActivity.class).setup().get();
        ListView rows = listed(again, R.id.lv_other_report);
        rows.getChildAt(0).findViewById(R.id.ll_other_repor_details).performClick();
        OtherReportDetailsActivity details = next(again, OtherReportDetailsActivity.class);
        waitFor(() -> "中心医院".equals(text(details, R.id.tv_show_clinic_hospital)));
        // The report type shown comes from the kind picked in SelectOtherReportActivity.
        assertEquals("处方", text(details, R.id.tv_show_case_report));
        assertEquals("按时服药", text(details, R.id.et_show_doctor_advice));
        // The picked date is stored as record_time in the same text the form displayed.
        assertEquals("2020-05-06", backend.table("records").get(0).get("record_time").getAsString());
    }

    /**
     * Picks a clinic date on the urine form and checks that exactly that date is saved as the
     * record's record_time.
     */
    @Test
    public void urineReportKeepsThePickedClinicDate() throws Exception {
        member("13800000043");
        InspectionReportActivity kinds = Robolectric.buildActivity(InspectionReportActivity.class).setup().get();
        click(kinds, R.id.ll_urine_routines);
        UrineRoutinesReportActivity list = next(kinds, UrineRoutinesReportActivity.class);
        click(list, R.id.img_urine_routines_report);
        AddUrineRoutinesActivity add = next(list, AddUrineRoutinesActivity.class);
        click(add, R.id.tv_urine_clinic_time);
        confirmPicker(add, "year_month_day", 2020, 5, 6);
        assertEquals("2020-05-06", text(add, R.id.tv_urine_clinic_time));
        type(add, R.id.et_hospital_uriner, "第一医院");
        takePhoto(add, R.id.rv_add_urine_picture);
        click(add, R.id.tv_urine_submitt);
        waitFor(add::isFinishing);
        assertEquals("2020-05-06", backend.table("records").get(0).get("record_time").getAsString());
    }
}
