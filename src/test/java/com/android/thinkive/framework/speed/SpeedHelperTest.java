package com.android.thinkive.framework.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.util.PreferencesUtil;
import com.jalvirex.support.OpenSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Speed test of the address group SPEED_SITES against small servers on this machine that answer
 * the speed packet (header: int 9999, int body length; body: 1 = site enabled).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedHelperTest {
    private final String ip = System.getProperty("stub.ip", "127.0.0.1");
    private final List<ServerSocket> servers = new ArrayList<>();
    private final BlockingQueue<List<SocketSpeedThread.SocketSpeedResponse>> results = new LinkedBlockingQueue<>();
    private AddressConfigBean sites;

    @Before
    public void setUp() {
        OpenSupport.startModule();
        sites = ConfigManager.getInstance().getAddressConfigBean("SPEED_SITES");
        sites.getValue().clear();
    }

    @After
    public void tearDown() throws Exception {
        for (ServerSocket server : servers) {
            server.close();
        }
    }

    /** A site that answers each speed packet after delayMillis; returns its host:port. */
    private String site(final long delayMillis, final boolean enabled) throws Exception {
        final ServerSocket server = new ServerSocket(0, 10, InetAddress.getByName(ip));
        servers.add(server);
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    new DataInputStream(socket.getInputStream()).readFully(new byte[8]);
                    Thread.sleep(delayMillis);
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    out.writeInt(9999);
                    out.writeInt(1);
                    out.writeByte(enabled ? 1 : 0);
                    out.flush();
                } catch (Exception e) {
                    // closed
                }
            }
        }).start();
        return ip + ":" + server.getLocalPort();
    }

    /** host:port of a port that was just closed, so a connection to it is refused. */
    private String unreachable() throws Exception {
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName(ip));
        gone.close();
        return ip + ":" + gone.getLocalPort();
    }

    private List<SocketSpeedThread.SocketSpeedResponse> result() throws Exception {
        List<SocketSpeedThread.SocketSpeedResponse> list = results.poll(10, TimeUnit.SECONDS);
        assertTrue("no speed result", list != null);
        return list;
    }

    @Test
    public void socketSpeedTestPutsTheFasterServerFirst() throws Exception {
        String slow = site(400, true);
        String fast = site(0, true);
        sites.getValue().add(slow);
        sites.getValue().add(fast);
        SpeedHelper.startSpeedSocket("SPEED_SITES", results::add);
        List<SocketSpeedThread.SocketSpeedResponse> list = result();
        assertEquals(fast, list.get(0).urlAddress);
        assertEquals(slow, list.get(1).urlAddress);
        assertTrue(list.get(1).spentMillis >= 400);
    }

    @Test
    public void routingSwitchesToTheFastestAndDropsDisabledAndUnreachableSites() throws Exception {
        String fast = site(0, true);
        String disabled = site(0, false);
        String unreachable = unreachable();
        sites.getValue().add(disabled);
        sites.getValue().add(unreachable);
        sites.getValue().add(fast);

        SpeedHelper.startSpeedSocket("SPEED_SITES", results::add, false);
        List<SocketSpeedThread.SocketSpeedResponse> list = result();
        assertEquals(fast, list.get(0).urlAddress);
        assertEquals(SocketSpeedThread.DATA_EXCEPTION_URL_SPEED_MILLIS, list.get(1).spentMillis);
        assertEquals(SocketSpeedThread.INVALID_URL_SPEED_MILLIS, list.get(2).spentMillis);
        assertEquals(fast, sites.getPriorityValue());
        android.content.Context context = JalvirexInitializer.getInstance().getContext();
        assertEquals(fast, PreferencesUtil.getString(context, "SPEED_SITES" + BaseRouter.PRIORITY_KEY));
        assertEquals("", PreferencesUtil.getString(context, "SPEED_SITES" + BaseRouter.VALID_KEY));
    }

    @Test
    public void pollingRoundAfterAShowOnlyRoundWithoutListenerWaitsForEverySite() throws Exception {
        String slow = site(300, true);
        String fast = site(0, true);
        ArrayList<String> values = new ArrayList<>();
        values.add(slow);
        values.add(fast);
        AddressConfigBean polling = new AddressConfigBean("POLL_SITES", values, "2", "0", true);
        polling.getRouter().addOptions(new SpeedOptions()).route(polling, null);
        Thread.sleep(1500);

        polling.getRouter().addOptions(new SpeedOptions()).route(polling, results::add);
        List<SocketSpeedThread.SocketSpeedResponse> list = result();
        assertEquals(slow, list.get(0).urlAddress);
        assertTrue(list.get(0).spentMillis >= 300);
    }

    @Test
    public void spareReallocationAfterASpeedRoutePutsTheChosenSiteBehindTheOtherLiveOne() throws Exception {
        String slow = site(300, true);
        String fast = site(0, true);
        String unreachable = unreachable();
        ArrayList<String> values = new ArrayList<>();
        values.add(slow);
        values.add(fast);
        values.add(unreachable);
        AddressConfigBean bySpeed = new AddressConfigBean("FASTEST_SITES", values, "3", "0", true);
        SpeedOptions options = new SpeedOptions();
        options.isOnlyShow = false;
        bySpeed.getRouter().addOptions(options).route(bySpeed, results::add);
        result();
        assertEquals(fast, bySpeed.getPriorityValue());

        ((BaseRouter) bySpeed.getRouter()).stationReallocateWithSpareAvailable(bySpeed, results::add);
        List<SocketSpeedThread.SocketSpeedResponse> list = result();
        assertEquals(slow, list.get(0).urlAddress);
        assertEquals(fast, list.get(1).urlAddress);
        assertEquals(unreachable, list.get(2).urlAddress);
    }

    @Test
    public void pingAndHttpProbesOfLocalAddresses() throws Exception {
        sites.getValue().add(ip + ":1");
        SpeedHelper.startSpeedPing("SPEED_SITES", results::add);
        assertTrue(result().get(0).spentMillis < SocketSpeedThread.INVALID_URL_SPEED_MILLIS);

        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 0), 5);
        http.createContext("/speed", exchange -> {
            byte[] body = "ok".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        BlockingQueue<String> probes = new LinkedBlockingQueue<>();
        String address = "http://" + ip + ":" + http.getAddress().getPort();
        new HttpConnectSpeedThread(address, "/speed", (a, millis) -> probes.add("ok " + a), a -> probes.add("failed " + a)).start();
        new HttpConnectSpeedThread(address, "/missing", (a, millis) -> probes.add("ok " + a), a -> probes.add("failed " + a)).start();
        List<String> outcomes = new ArrayList<>();
        outcomes.add(probes.poll(10, TimeUnit.SECONDS));
        outcomes.add(probes.poll(10, TimeUnit.SECONDS));
        http.stop(0);
        assertTrue(outcomes.toString(), outcomes.contains("ok " + address) && outcomes.contains("failed " + address));
    }
}
