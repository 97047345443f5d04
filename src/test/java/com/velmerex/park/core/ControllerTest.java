package com.velmerex.park.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
