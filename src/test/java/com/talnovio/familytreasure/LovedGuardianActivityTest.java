/*
 * Drives LovedGuardianActivity against a local AppService. It covers getting a code, submitting a
 * guardian for the loved one set in Constants, refusals for a bad identity, a changed phone or a
 * missing token, and linking to a loved one that another guardian already registered. Results are
 * checked in the serialized OlderEntity.dat list, in the channel table and through
 * LovedShowActivity.
 */
package com.talnovio.familytreasure;

import static com.talnovio.familytreasure.LovedShowActivityTest.older;
import static com.talnovio.familytreasure.LovedShowActivityTest.text;
import static com.talnovio.familytreasure.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import appservice.AppService;

import com.flyco.dialog.widget.MaterialDialog;
import com.talnovio.familytreasure.activity.LovedGuardianActivity;
import com.talnovio.familytreasure.activity.LovedShowActivity;
import com.talnovio.familytreasure.base.MyApplication;
import com.talnovio.familytreasure.dao.ChannelDao;
import com.talnovio.familytreasure.entity.OlderEntity;
import com.talnovio.familytreasure.util.Constants;
import com.talnovio.familytreasure.util.FileUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LovedGuardianActivityTest {
    private static AppService service;
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startService() throws Exception {
        // Started once for the class and closed after all its tests; each test uses its own phone
        // numbers on this shared service.
        service = TestSupport.startService();
    }

    @AfterClass
    public static void stopService() throws Exception {
        service.close();
    }

    @After
    public void closeDatabase() {
        // Releases the database that each test opened through the shared helper.
        MyApplication.getApp().getSQLHelper().close();
    }

    /** What the screens before this one hand on: the signed-in guardian and the loved one entered. */
    private static void enter(String token, String lovedName, String lovedIdentity) {
        // An empty token makes the service refuse with 请先登录, which two tests below rely on.
        Constants.setToken(token);
        // The user id and name are derived from the token so each guardian differs.
        Constants.setUserId("U-" + token);
        Constants.setUserName("用户" + token);
        Constants.setUserPhone("13700000000");
        Constants.setLovedName(lovedName);
        Constants.setLovedIndentity(lovedIdentity);
        // The stored entry is expected to carry this loved phone.
        Constants.setLovedPhone("13900000005");
        Constants.setLovedAddress("北京市");
        Constants.setLovedDisease("能自理");
    }

    private static LovedGuardianActivity fillIn(String guardianName, String identity, String phone) throws InterruptedException {
        LovedGuardianActivity activity = Robolectric.setupActivity(LovedGuardianActivity.class);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        // The code goes to the phone typed just above; changing the phone afterwards makes submit
        // answer 验证码有误.
        activity.findViewById(R.id.text_code).performClick();
        // Waits for the service reply; this screen's success toast is 发送验证码成功.
        idleUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.edit_code)).setText(service.sentCode(phone));
        ((EditText) activity.findViewById(R.id.edit_username)).setText(guardianName);
        ((EditText) activity.findViewById(R.id.edit_identity)).setText(identity);
        ((EditText) activity.findViewById(R.id.edit_addr)).setText("上海市");
        return activity;
    }

    @SuppressWarnings("unchecked")
    private List<OlderEntity> stored() {
        // The cast to the saved list is unchecked; the result is null when the file is missing or
        // unreadable.
        return (List<OlderEntity>) FileUtils.getObject(app, "OlderEntity.dat");
    }

    private static void click(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<View>();
        // Collects views in the dialog whose text matches label and clicks the first; with no
        // match, get(0) throws IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void getCodeAsksTheServiceAndCountsDown() throws Exception {
        LovedGuardianActivity activity = fillIn("王小明", "11010519491231002X", "13700000001");
        TextView textCode = activity.findViewById(R.id.text_code);
        // The countdown has started: the button is disabled and shows 60 whole seconds.
        assertFalse(textCode.isEnabled());
        assertEquals("60秒", textCode.getText().toString());
    }

    @Test
    public void submitStoresTheLovedOneBesideThoseStoredBefore() throws Exception {
        FileUtils.saveObject(app, "OlderEntity.dat",
                new ArrayList<OlderEntity>(Collections.singletonList(older("王大爷", "13900000001", "王小明"))));
        enter("t1", "李奶奶", "110101198001010010");
        // The identity ends in a lowercase x, and submission is still expected to succeed.
        LovedGuardianActivity activity = fillIn("李小红", "11010519491231002x", "13700000002");
        activity.findViewById(R.id.btn_submit).performClick();
        idleUntil(activity::isFinishing);

        assertEquals(3, shadowOf(activity).getResultCode());
        List<OlderEntity> stored = stored();
        // The new loved one is appended after the entry saved above instead of replacing it.
        assertEquals(2, stored.size());
        assertEquals("李奶奶", stored.get(1).getCustomerName());
        assertEquals("13900000005", stored.get(1).getCustomerMobile());
        assertEquals("李小红", stored.get(1).getRelatives().get(0).getName());
        // The loved one's name is also saved as a channel row with selected 1.
        assertEquals("1", new ChannelDao(MyApplication.getApp().getSQLHelper())
                .viewCache("name = ?", new String[]{"李奶奶"}).get("selected"));
    }

    @Test
    public void idCardFailingTheChecksumOrPhoneChangedAfterTheCodeIsRefused() throws Exception {
        // The weights give 167, 167 % 11 = 2, so the check character must be X, and the final 1 is
        // refused.
        LovedGuardianActivity activity = fillIn("王小明", "110105194912310021", "13700000003");
        activity.findViewById(R.id.btn_submit).performClick();
        // Asserted without waiting, so this refusal comes straight from the click.
        assertEquals("请输入正确身份证号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edit_identity)).setText("11010519491231002X");
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13700000009");
        // The identity is now valid, but the phone differs from the one the code went to, so the
        // code is refused without the screen finishing.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void submitRefusedByTheServiceClosesTheSpinnerAndSaysWhy() throws Exception {
        enter("", "孙奶奶", "110101198001010037");
        LovedGuardianActivity activity = fillIn("孙小", "11010519491231002X", "13700000006");
        activity.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog, the progress spinner, must be dismissed after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lovedOneRegisteredByAnotherGuardianIsLinkedOnConfirm() throws Exception {
        enter("t2", "赵爷爷", "110101198001010029");
        LovedGuardianActivity first = fillIn("赵大", "11010519491231002X", "13700000004");
        first.findViewById(R.id.btn_submit).performClick();
        idleUntil(first::isFinishing);
        app.deleteFile("OlderEntity.dat"); // the second guardian's phone has none stored yet

        enter("t3", "赵爷爷", "110101198001010029");
        LovedGuardianActivity activity = fillIn("赵二", "11010519491231002X", "13700000005");
        activity.findViewById(R.id.btn_submit).performClick();
        // Instead of finishing, the activity shows a MaterialDialog to confirm linking to the
        // loved one already registered.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        Dialog cancelled = ShadowDialog.getLatestDialog();
        // Cancelling closes the dialog and leaves the activity open for another try.
        click(cancelled, "取消");
        assertFalse(cancelled.isShowing());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_submit).performClick();
        // The wait needs a new dialog object, so the dismissed one cannot satisfy it.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != cancelled);
        Dialog refused = ShadowDialog.getLatestDialog();
        Constants.setToken(""); // signed out meanwhile: the link is refused
        click(refused, "确定");
        idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());

        Constants.setToken("t3");
        activity.findViewById(R.id.btn_submit).performClick();
        // Again waits for a fresh dialog, distinct from the refused one.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != refused);
        click(ShadowDialog.getLatestDialog(), "确定");
        idleUntil(activity::isFinishing);
        // Only this guardian's entry is stored, since the file was deleted after the first
        // guardian's run.
        assertEquals(1, stored().size());

        Intent intent = new Intent(app, LovedShowActivity.class).putExtra("text", "赵爷爷");
        LovedShowActivity show = Robolectric.buildActivity(LovedShowActivity.class, intent).setup().get();
        assertEquals("姓名：赵爷爷", text(show, R.id.text_lovedname));
        // The guardian shown is the first one who registered, not the second who just linked.
        assertEquals("赵大", text(show, R.id.text_guardianname));
    }
}
