package com.qq.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.android.tpush.service.channel.protocol.ClientConfig;
import com.tencent.android.tpush.service.channel.protocol.ConfigList;
import com.tencent.android.tpush.service.channel.protocol.ReportPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class JceCodecTest {

    private static byte[] write(e struct) {
        d out = new d();
        struct.a(out);
        return out.toByteArray();
    }

    @Test
    public void protocolStructsReadBackAsWritten() {
        ClientConfig first = new ClientConfig();
        first.proto = 70000;
        first.encodeType = -3;
        first.flags = 300;
        first.clientTime = 1L << 40;
        first.payloadKey = "键";
        first.receiveCount = 15;
        first.extra1 = null;
        first.extra2 = new String(new char[300]).replace('\0', 'x');
        ConfigList list = new ConfigList();
        list.items = new ArrayList<ClientConfig>(Arrays.asList(first, new ClientConfig()));

        byte[] bytes = write(list);
        ConfigList back = new ConfigList();
        back.a(new c(bytes));

        ClientConfig read = back.items.get(0);
        assertEquals(70000, read.proto);
        assertEquals(-3, read.encodeType);
        assertEquals(300, read.flags);
        assertEquals(1L << 40, read.clientTime);
        assertEquals("键", read.payloadKey);
        assertEquals(15, read.receiveCount);
        assertNull(read.extra1);
        assertEquals(first.extra2, read.extra2);
        assertEquals(2, back.items.size());
        assertArrayEquals(bytes, write(back));

        ReportPacket report = new ReportPacket();
        report.reportMap = new HashMap<Byte, Long>();
        report.reportMap.put((byte) 1, 5000000000L);
        report.reportId = "r";
        report.intValues = new ArrayList<Integer>(Arrays.asList(1, -40000));
        bytes = write(report);
        ReportPacket reportBack = new ReportPacket();
        reportBack.a(new c(bytes));
        assertEquals(report.reportMap, reportBack.reportMap);
        assertEquals(0, reportBack.extraMap.size());
        assertEquals(report.intValues, reportBack.intValues);
        assertEquals(0, reportBack.longValues.size());
        // map head at tag 0, then its size 1 as a byte at tag 0 and the key 1 at tag 0
        assertArrayEquals(new byte[] {0x08, 0x00, 0x01, 0x00, 0x01}, Arrays.copyOf(bytes, 5));

        d tagged = new d();
        tagged.a(300, 16);
        tagged.a(0L, 2);
        assertArrayEquals(new byte[] {(byte) 0xF1, 16, 0x01, 0x2C, 0x2C}, tagged.toByteArray());
    }
}
