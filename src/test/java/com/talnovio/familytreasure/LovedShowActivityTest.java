/*
 * Checks that LovedShowActivity picks the stored loved one named in the text extra, shows that
 * person's fields and guardian, and opens MainActivity on confirm. It also supplies older and text
 * to LovedGuardianActivityTest.
 */
package com.talnovio.familytreasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnovio.familytreasure.activity.LovedShowActivity;
import com.talnovio.familytreasure.activity.MainActivity;
import com.talnovio.familytreasure.entity.OlderEntity;
import com.talnovio.familytreasure.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LovedShowActivityTest {

    static OlderEntity older(String name, String mobile, String guardian) {
        // Relies on Gson's lenient parsing of unquoted keys and single-quoted values, so a name
        // must not contain a quote. Identity and remarks are derived from the name, so name N
        // gives ID-N and 备注N, and the single relative always has the mobile 13800000009.
        return new Gson().fromJson("{CustomerName:'" + name + "',CustomerMobile:'" + mobile
                + "',CustomerIDCard:'ID-" + name + "',CustomerAddress:'北京" + name + "家',ConditionDescription:'能自理',"
                + "ConditionDescriptionOther:'备注" + name + "',Relatives:[{Name:'" + guardian
                + "',Mobile:'13800000009',Address:'上海'}]}", OlderEntity.class);
    }

    static String text(Activity activity, int id) {
        // Reads a TextView's current text as a plain string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLovedOneNamedInTheExtraAndConfirmOpensMain() {
        // Two entries are stored, and the extra selects the second by name.
        FileUtils.saveObject(RuntimeEnvironment.getApplication(), "OlderEntity.dat", new ArrayList<OlderEntity>(
                Arrays.asList(older("王大爷", "13900000001", "王小明"), older("李奶奶", "13900000002", "李小红"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LovedShowActivity.class).putExtra("text", "李奶奶");
        LovedShowActivity activity = Robolectric.buildActivity(LovedShowActivity.class, intent).setup().get();

        assertEquals("姓名：李奶奶", text(activity, R.id.text_lovedname));
        // Name and phone carry a label prefix, while the other fields are shown bare.
        assertEquals("手机号码：13900000002", text(activity, R.id.text_lovedphone));
        assertEquals("ID-李奶奶", text(activity, R.id.text_lovedidentity));
        assertEquals("北京李奶奶家", text(activity, R.id.text_lovedaddr));
        assertEquals("能自理", text(activity, R.id.text_lovedsickness));
        assertEquals("备注李奶奶", text(activity, R.id.text_remarks));
        // The guardian's name and phone come from the first relative.
        assertEquals("李小红", text(activity, R.id.text_guardianname));
        assertEquals("13800000009", text(activity, R.id.text_guardianphone));

        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
