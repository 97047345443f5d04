package com.velmerex.park.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.velmerex.park.AppTestCase;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.model.ParkColl;
import com.velmerex.park.model.ParkDetail;
import com.velmerex.park.model.ParkInfo;

import org.junit.Before;
import org.junit.Test;

public class ControllerTest extends AppTestCase {

    private Controller controller;

    @Before
    public void setUp() {
        controller = new Controller(app);
    }

    @Test
    public void registerThenLogin() {
        Reply<String> reg = new Reply<>();
        controller.register("wangwu", "secret1", "13900000001", "39.9", "116.4", reg);
        assertNull(reg.await().failure);

        Reply<String> login = new Reply<>();
        controller.login("wangwu", "secret1", login);
        assertEquals("wangwu", login.await().value);
        assertEquals("3", SharedUtil.readData(app, "userid", ""));
    }

    @Test
    public void errorTagsBecomeMessages() {
        Reply<String> taken = new Reply<>();
        controller.register("张三", "whatever1", "13900000002", "39.9", "116.4", taken);
        assertEquals("用户名已经存在", taken.await().failure);

        Reply<String> wrong = new Reply<>();
        controller.login("张三", "wrongpwd", wrong);
        assertEquals("登录失败，密码错误", wrong.await().failure);

        Reply<String> web = new Reply<>();
        controller.login("sh_driver", "shweb123", web);
        assertEquals(String.valueOf(Controller.LOGIN_WEB_BEIJING_USER + 1), web.await().failure);

        Reply<Bitmap> image = new Reply<>();
        controller.createCaptcha("13900000003", image);
        assertNotNull(image.await().value);
        Reply<String> code = new Reply<>();
        controller.getCode("1234", "13900000003", "WRONG", code);
        assertEquals("验证码发送失败", code.await().failure);
        assertNull(backend.lastSms("13900000003"));
    }

    @Test
    public void nearParksOfTheFix() {
        Reply<ParkColl> near = new Reply<>();
        controller.getNearPark(16, "39.9087", "116.3975", near);
        ParkColl coll = near.await().value;
        assertEquals("0", coll.getCityIndex());
        assertEquals(5, coll.getmParkInfoList().size());
        ParkInfo first = coll.getmParkInfoList().get(0);
        assertEquals("南池子大街停车场", first.getParkName());
        assertEquals("0元/小时", first.getParkStopprice());
    }

    @Test
    public void addParkThenDetail() {
        SharedUtil.writeData(app, "userid", "1");
        Reply<String> add = new Reply<>();
        controller.addPark("张三", "39.95", "116.45", "北京市朝阳区 新停车场", "3.50",
                "一段足够长的停车场说明文字，写满三十个字符以上，方便审核通过。", "a@b.com", "元/小时", "免费时段多", 2, add);
        assertNull(add.await().failure);

        Reply<ParkColl> near = new Reply<>();
        controller.getNearPark(18, "39.95", "116.45", near);
        ParkInfo park = near.await().value.getmParkInfoList().get(0);
        assertEquals("3.50元/小时", park.getParkStopprice());

        Reply<ParkDetail> detail = new Reply<>();
        controller.getParkDetail("0", park.getId(), "张三", detail);
        ParkDetail d = detail.await().value;
        assertEquals("张三", d.getCreator());
        assertTrue(d.getDescription().startsWith("一段足够长"));
    }
}
