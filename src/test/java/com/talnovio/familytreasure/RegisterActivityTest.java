/*
 * Drives RegisterActivity against a local AppService started once per class. It covers requesting
 * a code, the countdown, registering, and refusals for a wrong code or an already registered
 * phone. Each test uses a different phone number on the shared service.
 */
package com.talnovio.familytreasure;

import static com.talnovio.familytreasure.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import appservice.AppService;

import com.talnovio.familytreasure.activity.LoginActivity;
import com.talnovio.familytreasure.activity.RegisterActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static AppService service;
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set up activity.
     */
    private final RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);

    @BeforeClass
    public static void startService() throws Exception {
        service = TestSupport.startService();
    }

    @AfterClass
    public static void stopService() throws Exception {
        service.close();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void getCode(Activity activity, String phone) throws InterruptedException {
        type(activity, R.id.edit_phone, phone);
        activity.findViewById(R.id.text_code).performClick();
        // Waits for the service reply to arrive on the main thread and show its toast.
        idleUntil(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Fills in the code and the same password twice, submits, and waits for the expected toast;
     * that toast must differ from the latest one already shown, or the wait would end at once.
     */
    private static void register(Activity activity, String code, String expectedToast) throws InterruptedException {
        type(activity, R.id.edit_code, code);
        type(activity, R.id.edit_pwd, "secret1");
        type(activity, R.id.edit_confirmpwd, "secret1");
        activity.findViewById(R.id.btn_register).performClick();
        idleUntil(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void getCodeAsksTheServiceAndCountsDown() throws Exception {
        getCode(activity, "13800000001");
        TextView textCode = activity.findViewById(R.id.text_code);
        assertFalse(textCode.isEnabled());
        assertEquals("60秒", textCode.getText().toString());
        // The service issued a six-character code for that phone.
        assertEquals(6, service.sentCode("13800000001").length());
    }

    @Test
    public void getCodeWithoutPhoneAsksForIt() {
        activity.findViewById(R.id.text_code).performClick();
        // Asserted without waiting, so an empty phone is refused before any service call.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerStoresTheUserAndOpensLogin() throws Exception {
        getCode(activity, "13800000002");
        type(activity, R.id.edit_username, "张三");
        type(activity, R.id.edit_identity, "11010519491231002X");
        register(activity, service.sentCode("13800000002"), "用户注册成功");
        // The service stored the entered real name and identity under RealName and CardID.
        assertEquals("张三", service.registeredUser("13800000002").get("RealName").getAsString());
        assertEquals("11010519491231002X", service.registeredUser("13800000002").get("CardID").getAsString());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeAndRegisteredNameAreRefused() throws Exception {
        getCode(activity, "13800000003");
        String code = service.sentCode("13800000003");
        // Appending a digit makes the code wrong; the same activity then registers with the right
        // code.
        register(activity, code + "1", "验证码有误");
        register(activity, code, "用户注册成功");

        RegisterActivity second = Robolectric.setupActivity(RegisterActivity.class);
        getCode(second, "13800000003");
        // A second registration of the same phone is refused, and the screen stays open.
        register(second, service.sentCode("13800000003"), "该用户已注册");
        assertFalse(second.isFinishing());
    }
}
