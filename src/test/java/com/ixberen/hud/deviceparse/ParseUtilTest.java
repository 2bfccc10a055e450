/*
 * Wraps known payloads in the header built by Tool.commandAddSnMore and feeds them to
 * ParseUtil.receive, then checks each field read back. receive keeps an incomplete frame pending
 * between calls, so the reassembly checks depend on the order in which parts are fed. Multi-byte
 * numbers in these payloads are little-endian; for example, "2c01" is 300.
 */
package com.ixberen.hud.deviceparse;

import static com.ixberen.hud.deviceparse.ToolTest.hex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** How the app reads the HUD's notifications: reassembly, the sn header and each frame type, with known bytes. */
public class ParseUtilTest {
    /** A GNSS frame: fix with 8 satellites, state 3, N/E, 01:01:01 UTC, 4807.0380 N 01131.0000 E, 50 m, 100 and
     * 50 km/h (raw knots x 10), heading 90. */
    private static final String FIX = "11 11 03 00 31 4d0e00 00 ec7edd02 b093ac00 00004842 1c02 0e01 0000b442";
    /** The same fix south of the equator, on 2025-06-17 at 17:30:05 UTC. */
    private static final String LATE = "11 11 13 2d 23 1df600 00 ec7edd02 b093ac00 00004842 1c02 0e01 0000b442";

    /**
     * The payload starts with the frame type, for example 0x11 for GNSS or 0x03 for power.
     */
    private static ReceiveInfo parse(int sn, String payload) {
        return ParseUtil.receive(Tool.commandAddSnMore(sn, hex(payload)));
    }

    /**
     * Status frames go out under sn 32, with type 1 placed before the protocol, sub-type and
     * arguments.
     */
    private static ReceiveInfo.Status status(String payload) {
        return parse(32, "01" + payload).getStatus();
    }

    /**
     * Feeds bytes from..to of a frame as one notification.
     */
    private static ReceiveInfo part(byte[] frame, int from, int to) {
        return ParseUtil.receive(Arrays.copyOfRange(frame, from, to));
    }

    @Test
    public void headerGivesSnModelIdAndExtendedLength() {
        // Each row is {sn, model, id}, and all three are read back from the header alone.
        for (int[] c : new int[][]{{32, 4, 0}, {40, 6, 0}, {1, 0, 131072}, {0x2345678, 86, 55593}}) {
            ReceiveInfo.Header h = parse(c[0], "0301").getHeader();
            assertEquals(c[0], h.getSn());
            assertEquals(c[1], h.getModel());
            assertEquals(c[2], h.getId());
        }
        // A 40-byte payload of type 16 takes one extended length byte and comes back unchanged.
        byte[] obd = new byte[40];
        obd[0] = 16;
        obd[39] = 7;
        ReceiveInfo info = ParseUtil.receive(Tool.commandAddSnMore(32, obd));
        assertEquals(16, info.getType());
        assertEquals(40, info.getHeader().getLen());
        assertEquals(1, info.getHeader().getLENExtCount());
        assertArrayEquals(obd, info.getPrimitiveData());
    }

    @Test
    public void framesSplitAcrossNotificationsAreReassembled() {
        // a and c are 35-byte frames around the 29-byte FIX payload, and b is an 8-byte power
        // frame.
        byte[] a = Tool.commandAddSnMore(32, hex(FIX)), b = Tool.commandAddSnMore(40, hex("0301")), c = Tool.commandAddSnMore(40, hex(FIX));
        // Incomplete parts return null until the whole frame has arrived.
        assertNull(part(a, 0, 10));
        assertNull(part(a, 10, 20));
        assertEquals(32, part(a, 20, 35).getHeader().getSn());
        // a whole frame between the parts of another is read at once; the split one still completes
        assertNull(part(a, 0, 10));
        assertEquals(40, ParseUtil.receive(b).getHeader().getSn());
        assertEquals(17, part(a, 10, 35).getType());
        // a part that overruns the pending frame drops it and is read as the head of a new one
        assertNull(part(a, 0, 10));
        // The 10 pending bytes plus these 30 exceed 35, so the pending part is dropped and these
        // 30 bytes begin frame c.
        assertNull(part(c, 0, 30));
        assertEquals(40, part(c, 30, 35).getHeader().getSn());
        // of two frames in one notification the first is read, and nothing is left pending
        byte[] joined = Arrays.copyOf(b, 43);
        System.arraycopy(a, 0, joined, 8, 35);
        assertEquals(3, ParseUtil.receive(joined).getType());
        assertNull(part(a, 0, 20));
        assertEquals(17, part(a, 20, 35).getType());
    }

    @Test
    public void gnssReportAndPowerFrames() {
        ReceiveInfo.GNSS fix = parse(32, FIX).getGnss();
        assertEquals(1, fix.getActive());
        assertEquals(8, fix.getSatNum());
        assertEquals(3, fix.getGPSState());
        assertEquals(1, fix.getNS());
        assertEquals(1, fix.getEW());
        // 0x000E4D is 3661 s, that is 01:01:01; getUTCTime adds 8 hours and gives 9:1:1.
        assertEquals(3661, fix.getTime());
        assertEquals("9:1:1", fix.getUTCTime());
        // ec7edd02 read little-endian is 48070380, that is 4807.0380; getLocation turns it into 48
        // + 7.038 / 60 = 48.1173 degrees.
        assertEquals(48070380, fix.getLatitude());
        assertEquals(11310000, fix.getLongitude());
        String[] at = fix.getLocation().split(",");
        assertEquals(48.1173, Double.parseDouble(at[0]), 1e-9);
        assertEquals(11 + 31 / 60.0, Double.parseDouble(at[1]), 1e-9);
        assertEquals(50f, fix.getHeight(), 0);
        // 0x021C is 540, which is 54 knots or about 100 km/h; 0x010E, 27 knots, gives 50.
        assertEquals(100, fix.getSpeed());
        assertEquals(50, fix.getMaxSpeed());
        assertEquals(90f, fix.getDirection(), 0);
        assertEquals(32, fix.getSN());
        // A type 2 frame holds the speed 0x3c, the maximum 0x78, the distance as a little-endian
        // float, then the valid flag.
        ReceiveInfo.Report report = parse(32, "02 3c 78 00004841 01").getReport();
        assertEquals(60, report.getVehicleSpeed());
        assertEquals(120, report.getSpeedMax());
        assertEquals(12.5f, report.getDistance(), 0);
        assertEquals(1, report.getDataValid());
        // A type 3 frame with byte 01 reads as "start".
        assertEquals("start", parse(32, "0301").getPower().getPowerType());
    }

    @Test
    public void gnssDateHemisphereAndHourPastMidnight() {
        ReceiveInfo.GNSS fix = parse(32, LATE).getGnss();
        assertEquals("25-6-17", fix.getUTCDate());
        assertEquals(0, fix.getNS());
        assertEquals(1, fix.getEW());
        // The time field 0x00F61D is 63005 s, or 17:30:05; adding 8 hours passes midnight and
        // wraps to 1:30:5.
        assertEquals("1:30:5", fix.getUTCTime());
    }

    @Test
    public void statusFramesCarryWhatTheirProtocolAndSubTypeSay() {
        // In the reset reply, 00 means success and 01 means failure.
        assertTrue(status("04 01 00").getReset().isSuccess());
        assertFalse(status("04 01 01").getReset().isSuccess());
        // The same tail is used for both 0xA5 sub-types. It holds 50 and -10 as signed shorts,
        // 0x2A30 (10800 s, read as hour 3), five speed limits, mode 27, the model bits, and
        // brightness -2, 1, 5.
        String all = "3200 f6ff 64 00 302a0000 0078000000 1b 3d00 fe 01 05 01 000000 08 00";
        ReceiveInfo.Status.Setting s = status("a5 02" + all).getSetting();
        assertEquals(50, s.getSpeedOffset1());
        assertEquals(-10, s.getSpeedOffset2());
        assertEquals(100, s.getSound());
        assertEquals(3, s.getHour());
        assertArrayEquals(new int[]{0, 120, 0, 0, 0}, s.getSpeedLimits());
        assertEquals(27, s.getModeValue());
        assertEquals("1011110000000000", s.getModels());
        assertEquals(-2, s.getBrightnessOffset());
        assertEquals(1, s.getBrightnessType());
        assertEquals(5, s.getBrightnessTypeSensor());
        assertEquals(1, s.getCompass());
        assertEquals(8, s.getTimezone());
        // Under sub-type 01 the same bytes give hint 5 and compass 0, so the sub-type decides how
        // the tail is read.
        s = status("a5 01" + all).getSetting();
        assertEquals(5, s.getHint());
        assertEquals(0, s.getCompass());
        assertEquals(2, status("13 00 00 02").getDisplaySetting().getModeValue());
        ReceiveInfo.Status.DisplaySetting light = status("13 01 fe 01 05").getDisplaySetting();
        assertEquals(-2, light.getBrightnessOffset());
        assertEquals(1, light.getBrightnessType());
        assertEquals(5, light.getBrightnessTypeSensor());
        // Model bits are read least significant first within each byte: 0x3D is 00111101 and is
        // written as 10111100.
        assertEquals("1011110000000000", status("13 02 00 3d 00").getDisplaySetting().getModels());
        assertEquals(27, status("13 03 1b").getDisplaySetting().getPriority());
        assertEquals(-10, status("20 01 3200 f6ff").getCarDataSetting().getOffset2());
        assertEquals(11, status("20 02 0a00 0b00").getCarDataSetting().getEngineOffset2());
        assertEquals(1, status("20 03 01").getCarDataSetting().getUnit());
        assertEquals(14.7f, status("20 05 33336b41").getCarDataSetting().getAirFuel(), 0);
        assertEquals(0.725f, status("20 06 27a0393f").getCarDataSetting().getGasolineDensity(), 0);
        assertEquals(1.5f, status("20 07 a245c63f").getCarDataSetting().getDisplacement(), 0);
        assertEquals(100, status("21 00 01 64").getCarDataWarning().getSound2());
        assertArrayEquals(new int[]{0, 120, 0, 0, 0}, status("21 01 0078000000").getCarDataWarning().getSpeedLimits());
        assertEquals(10, status("21 02 0a").getCarDataWarning().getFuelValue());
        assertEquals(3, status("21 03 302a0000").getCarDataWarning().getRunTimeLimit());
        // Eight tyre values, the last of which is 8.
        assertEquals(8, status("21 04 0102030405060708").getCarDataWarning().getTirePressure()[7]);
        assertEquals(105, status("21 05 69").getCarDataWarning().getCoolant());
        // 0xf6 read as a signed byte gives -10; the limit 0x78 is 120.
        ReceiveInfo.Status.NaviSetting limit = status("30 00 01 78 0a f6").getNaviSetting();
        assertTrue(limit.isUseValue());
        assertEquals(120, limit.getLimitValue());
        assertEquals(-10, limit.getLimitOffset2());
        // Direction comes from a 4-byte field and distance from a 2-byte one: 0x4E is 78 and
        // 0x03E8 is 1000.
        ReceiveInfo.Status.NaviSetting turn = status("30 01 4e000000 e803").getNaviSetting();
        assertEquals(78, turn.getDirection());
        assertEquals(1000, turn.getDistance());
        assertEquals(300, status("30 04 02 2c01").getNaviSetting().getEDogDistance());
        assertEquals(2, status("30 10 02").getNaviSetting().getCompassMode());
        assertEquals(4, status("30 11 01 02 03 04").getNaviSetting().getHintBeep());
        assertEquals(-5, status("31 03 0500 fbff").getSubDeviceSetting().getSpeedOffset2());
        assertEquals(-5, status("31 04 0500 fbff").getSubDeviceSetting().getRpmOffset2());
        assertEquals(-5, status("31 05 0500 fbff").getSubDeviceSetting().getCoolOffset2());
        assertEquals(1, status("31 12 01").getSubDeviceSetting().getScan());
        // These bytes after type 1 are read through getObd(), and SID 0xFF stays unsigned, unlike
        // the signed offsets above.
        ReceiveInfo.OBD.TypeInfo ack = parse(32, "01 00 10 ff 01").getObd().getTypeInfo();
        assertEquals(0xFF, ack.getSID());
        assertEquals(1, ack.getPID());
    }
}
