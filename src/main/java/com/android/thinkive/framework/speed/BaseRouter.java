/*
 * Ranks a bean's server addresses by speed test or by the configured balancing mode, caches the
 * result and persists the chosen address to preferences. route reads the previously stored
 * address, then stationSpeedStart and ipStationSpeed start SocketSpeedThreads for the addresses
 * (none on a repeat run with a single address) and collect their reports in synchronized listener
 * callbacks. When the last report arrives, the list is copied into cacheResponses and sorted for
 * the listener. Unless the options say only show, stationSwitchStart then saves the first entry as
 * the bean's priority address and the rest as valid values, and stationSwitchEnd marks the run
 * finished. The two reallocate methods later re-rank cacheResponses without a new test.
 */
package com.android.thinkive.framework.speed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.AddressConfigBean;
import com.android.thinkive.framework.util.FormatUtil;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.PreferencesUtil;
import com.android.thinkive.framework.util.RandomUtil;
import com.android.thinkive.framework.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One instance holds the state of the run in progress, so each route call and each completed test
 * overwrite the fields below.
 */
public class BaseRouter implements IRoute {

    /**
     * Suffix added to the bean name to form the preference key where stationSwitchStart stores the
     * remaining valid addresses; route reads it back only to log it.
     */
    static final String VALID_KEY = "_ValidValues";
    /**
     * Replaced by addOptions; route reads isOnlyShow to decide whether results also switch the
     * station, and stationSwitchEnd clears it.
     */
    protected SpeedOptions mSpeedOptions = new SpeedOptions();
    /**
     * False while a speed test is running; set back to true by stationSwitchEnd, which also runs
     * when checkException rejects the bean.
     */
    protected boolean stationSpeedEndFlag = true;
    /**
     * Copy of the last result list, in arrival order for modes "1", "3" and unknown modes, in
     * configured order for mode "2", and in arrival order with shuffled priorities for mode "0";
     * the reallocate methods re-rank these same entry objects.
     */
    ArrayList<SocketSpeedThread.SocketSpeedResponse> cacheResponses = new ArrayList<>();
    /**
     * Address part of the stored priority preference, after route strips any time flag.
     */
    String priorityValue;
    /**
     * Text stored before "@@" when the route strategy is "1"; it is only assigned when the stored
     * value contains "@@", so otherwise it keeps its earlier value.
     */
    String timeFlagValue;
    /**
     * Counts callbacks in mode "2", where responses is full from the start and its size cannot
     * show completion; reset to zero once every address has reported.
     */
    private int speedCount = 0;

    @Override
    public BaseRouter addOptions(@NonNull SpeedOptions options) {
        // Replaces the options rather than merging them, and returns this so calls can chain.
        mSpeedOptions = options;
        return this;
    }

    @Override
    public void route(AddressConfigBean addressConfigBean, SpeedResponseListener speedResponseListener) {
        priorityValue = PreferencesUtil.getString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + "_PriorityValue");
        if (!TextUtils.isEmpty(priorityValue)) {
            if (priorityValue.contains("@@")) {
                String[] arr = priorityValue.split("@@");
                timeFlagValue = arr[0];
                priorityValue = arr[1];
            }
        }
        String validValues = PreferencesUtil.getString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + VALID_KEY);
        Log.w(BaseRouter.this.getClass().getSimpleName() + " " + addressConfigBean.getName() + " get _PriorityValue: " + priorityValue);
        Log.w(BaseRouter.this.getClass().getSimpleName() + " " + addressConfigBean.getName() + " get _ValidValues: " + validValues);
        // Seeds the bean with the remembered address before testing, so it already has a priority
        // value while the test runs or if checkException rejects it.
        if (!TextUtils.isEmpty(priorityValue)) {
            addressConfigBean.setPriorityValue(priorityValue);
        }
        // 测速；非仅展示时按结果切换站点
        stationSpeedStart(addressConfigBean, true, mSpeedOptions.isOnlyShow ? speedResponseListener : new SpeedResponseListener() {
            @Override
            public void onResponseSpeedTime(List<SocketSpeedThread.SocketSpeedResponse> responses) {
                // stationSwitchStart removes the first entry from the list it is given, so it gets
                // a copy and the caller still receives the full sorted list.
                stationSwitchStart(addressConfigBean, new ArrayList<>(responses));
                // Runs right after switching, so the run is marked finished and the options are
                // cleared before the caller is told.
                stationSwitchEnd(addressConfigBean);
                if (speedResponseListener != null) {
                    speedResponseListener.onResponseSpeedTime(responses);
                }
            }
        });
    }

    /**
     * Returns true, after ending the run through stationSwitchEnd, when the bean is null or has no
     * addresses; callers must stop on true because the code after them indexes into getValue().
     */
    private boolean checkException(AddressConfigBean addressConfigBean) {
        if (addressConfigBean == null) {
            Log.w("addressConfigBean == null !!!");
            stationSwitchEnd(addressConfigBean);
            return true;
        }
        ArrayList<String> values = addressConfigBean.getValue();
        if (values == null || values.size() <= 0) {
            Log.w("urlValues is empty !!!");
            stationSwitchEnd(addressConfigBean);
            return true;
        }
        return false;
    }

    /**
     * Suffix of the preference key that holds the chosen address; route reads the same key through
     * the literal "_PriorityValue".
     */
    public static final String PRIORITY_KEY = "_PriorityValue";

    //重调度策略：从所有可用的IP地址进行重新调度
    public void stationReallocateWithAllAvailable(AddressConfigBean addressConfigBean, SpeedResponseListener speedResponseListener) {
        // Re-ranks the cached results of the last test without a new one; nothing is reported
        // until a test has filled cacheResponses.
        if (checkException(addressConfigBean)) {
            return;
        }

        if (cacheResponses == null || cacheResponses.size() <= 0) {
            return;
        }

        // With one address there is nothing to rank: it gets the best values, and the cached list
        // itself, not a copy, is passed on.
        if (cacheResponses.size() == 1) {
            SocketSpeedThread.SocketSpeedResponse response = cacheResponses.get(0);
            response.spentMillis = 1;
            response.priority = 0;
            if (speedResponseListener != null) {
                speedResponseListener.onResponseSpeedTime(cacheResponses);
            }
            return;
        }

        // Mode "2" turns the cached order back into priorities, mode "0" shuffles them, and any
        // other mode keeps the priorities already on the entries. Example for "2": cached [A, B,
        // C] with B timed out (10000) gives A=0, C=2, B=10000, sorted A, C, B.
        switch (addressConfigBean.getLbMode()) {
            case "2":
                for (int j = 0; j < cacheResponses.size(); j++) {
                    SocketSpeedThread.SocketSpeedResponse response = cacheResponses.get(j);
                    //从服务器获取结果为超时，则为最低优先级，即为优先级最后
                    if (response.priority != 10000) {
                        response.priority = j;
                    }
                }
                break;
            case "0":
                // Position i in the index list gives priority i to the cached entry at that index,
                // so the sorted order follows the list.
                ArrayList<Integer> randomList = RandomUtil.getRandomWithoutRepe(0, cacheResponses.size());
                for (int i = 0; i < randomList.size(); i++) {
                    SocketSpeedThread.SocketSpeedResponse response =
                            cacheResponses.get(randomList.get(i));
                    //从服务器获取结果为超时，则为最低优先级，即为优先级最后
                    if (response.priority != 10000) {
                        response.priority = i;
                    }
                }
                break;
            default:

                break;
        }

        // Sorting a copy leaves cacheResponses in its stored order for the next call; the copy
        // shares the entry objects, so the priorities set above stay on the cache.
        ArrayList<SocketSpeedThread.SocketSpeedResponse> responses =
                (ArrayList<SocketSpeedThread.SocketSpeedResponse>) cacheResponses.clone();

        // Ascending priority, so timed-out entries at 10000 sort last.
        Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
            @Override
            public int compare(SocketSpeedThread.SocketSpeedResponse o1,
                               SocketSpeedThread.SocketSpeedResponse o2) {
                return (int) (o1.priority - o2.priority);
            }
        });

        if (speedResponseListener != null) {
            speedResponseListener.onResponseSpeedTime(responses);
        }
    }

    /**
     * Like stationReallocateWithAllAvailable, but the bean's current priority address is moved
     * behind every other live address, so the next choice is a different one. Timed-out entries
     * still come last. "1" and "3" rank by the cached order, fastest first, as "2" does.
     */
    public void stationReallocateWithSpareAvailable(AddressConfigBean addressConfigBean, SpeedResponseListener speedResponseListener) {
        // Same preconditions as the method above: a valid bean and a filled cache.
        if (checkException(addressConfigBean)) {
            return;
        }

        if (cacheResponses == null || cacheResponses.size() <= 0) {
            return;
        }

        if (cacheResponses.size() == 1) {
            SocketSpeedThread.SocketSpeedResponse response = cacheResponses.get(0);
            response.spentMillis = 1;
            response.priority = 0;
            if (speedResponseListener != null) {
                speedResponseListener.onResponseSpeedTime(cacheResponses);
            }
            return;
        }

        // May be null if no address has been chosen yet; equals then never matches, and no entry
        // is pushed back.
        String priorityAddress = addressConfigBean.getPriorityValue();

        switch (addressConfigBean.getLbMode()) {
            case "1":
            case "3":
            case "2":

                // Example: cached [A, B, C] with A as the current address gives B=1, C=2, A=3,
                // sorted B, C, A. Because size() is above every index, A lands after all live
                // entries but still before the 10000 timeouts while there are fewer than 10000
                // addresses.
                for (int j = 0; j < cacheResponses.size(); j++) {
                    SocketSpeedThread.SocketSpeedResponse response = cacheResponses.get(j);
                    //从服务器获取结果为超时，则为最低优先级，即为优先级最后
                    if (response.priority != 10000) {
                        if (!response.urlAddress.equals(priorityAddress)) {
                            response.priority = j;
                        } else {
                            //排除掉最高优先级，使其优先级排到最后
                            response.priority = cacheResponses.size();
                        }
                    }

                }

                break;
            case "0":
                // Same shuffle as above; the current address gets randomList.size(), one past the
                // largest position.
                ArrayList<Integer> randomList = RandomUtil.getRandomWithoutRepe(0, cacheResponses.size());
                for (int i = 0; i < randomList.size(); i++) {
                    SocketSpeedThread.SocketSpeedResponse response =
                            cacheResponses.get(randomList.get(i));
                    //从服务器获取结果为超时，则为最低优先级，即为优先级最后

                    if (response.priority != 10000) {

                        if (!response.urlAddress.equals(priorityAddress)) {
                            response.priority = i;
                        } else {
                            //排除掉最高优先级，使其优先级排到最后
                            response.priority = randomList.size();
                        }
                    }
                }
                break;
            default:

                break;
        }

        ArrayList<SocketSpeedThread.SocketSpeedResponse> responses =
                (ArrayList<SocketSpeedThread.SocketSpeedResponse>) cacheResponses.clone();

        // Ascending priority: the ordered or shuffled live entries first, then the current
        // address, then the timed-out ones.
        Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
            @Override
            public int compare(SocketSpeedThread.SocketSpeedResponse o1,
                               SocketSpeedThread.SocketSpeedResponse o2) {
                return (int) (o1.priority - o2.priority);
            }
        });

        if (speedResponseListener != null) {
            speedResponseListener.onResponseSpeedTime(responses);
        }
    }

    /**
     * Entry point for a test run; isFirstIn only matters for a single address, where false skips
     * the network test.
     */
    void stationSpeedStart(AddressConfigBean addressConfigBean, boolean isFirstIn, SpeedResponseListener speedResponseListener) {
        //开始进行速度测试
        stationSpeedEndFlag = false;
        if (checkException(addressConfigBean)) {
            return;
        }
        ipStationSpeed(addressConfigBean, isFirstIn, speedResponseListener);
    }

    /**
     * Builds the result list for the bean's addresses; in mode "2" it is prebuilt, otherwise it is
     * filled from SocketSpeedThread callbacks. Each listener is shared by all of its threads and
     * its callback is synchronized, so the adds and the completion check run one at a time.
     */
    private void ipStationSpeed(AddressConfigBean addressConfigBean, boolean isFirstIn, SpeedResponseListener speedResponseListener) {
        final ArrayList<SocketSpeedThread.SocketSpeedResponse> responses = new
                ArrayList<>();
        final ArrayList<String> urlValues = addressConfigBean.getValue();

        // A single address skips balancing: on the first run one test reports at once, and later
        // runs make up a result with spentMillis 1 and do no network work.
        if (urlValues.size() == 1) {
            if (isFirstIn) {
                SocketSpeedThread.SocketSpeedListener listener = new SocketSpeedThread.SocketSpeedListener() {
                    @Override
                    public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse response) {
                        responses.add(response);
                        // Cached before the listener runs, so the reallocate methods can see this
                        // result.
                        cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                        if (speedResponseListener != null) {
                            speedResponseListener.onResponseSpeedTime(responses);
                        }
                    }
                };

                SocketSpeedThread thread = new SocketSpeedThread(urlValues.get(0), listener);

                thread.start();
            } else {
                SocketSpeedThread.SocketSpeedResponse response = new SocketSpeedThread.SocketSpeedResponse();
                response.urlAddress = urlValues.get(0);
                response.spentMillis = 1;
                responses.add(response);
                if (speedResponseListener != null) {
                    cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                    speedResponseListener.onResponseSpeedTime(responses);
                }
            }

            return;
        }

        // The mode picks the order: "0" random, "2" configured order, "1" and "3" measured time,
        // and anything else measured time without timeout marking.
        switch (addressConfigBean.getLbMode()) {
            case "0":
                //测速，回调
                SocketSpeedThread.SocketSpeedListener listenerP = new SocketSpeedThread.SocketSpeedListener() {
                    @Override
                    public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse response) {
                        // 10000 ms marks a timed-out address; priority 10000 keeps it behind every
                        // shuffled live entry.
                        if (response.spentMillis == 10000) {
                            response.priority = 10000;
                        }

                        responses.add(response);
                        // Acts only when the last address reports; earlier callbacks just collect
                        // their entries.
                        if (responses.size() >= urlValues.size()) {
                            if (speedResponseListener != null) {
                                ArrayList<Integer> randomList = RandomUtil.getRandomWithoutRepe(0, responses.size());
                                for (int i = 0; i < randomList.size(); i++) {
                                    SocketSpeedThread.SocketSpeedResponse response1 = responses.get(randomList.get(i));
                                    //从服务器获取结果为超时，则为最低优先级，即为优先级最后
                                    if (response1.priority != 10000) {
                                        response1.priority = i;
                                    }
                                }

                                // Cached after the priorities are set but before sorting, so the
                                // cache keeps arrival order with the shuffled priorities.
                                cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();

                                Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
                                    @Override
                                    public int compare(SocketSpeedThread.SocketSpeedResponse o1,
                                                       SocketSpeedThread.SocketSpeedResponse o2) {
                                        return (int) (o1.priority - o2.priority);
                                    }
                                });

                                if (speedResponseListener != null) {
                                    speedResponseListener.onResponseSpeedTime(responses);
                                }
                            }
                        }
                    }
                };

                for (String url : urlValues) {
                    SocketSpeedThread runnable = new SocketSpeedThread(url, listenerP);

                    runnable.start();
                }

                break;
            case "2":
                //按地址原有顺序设置优先级
                for (int i = 0; i < urlValues.size(); i++) {
                    SocketSpeedThread.SocketSpeedResponse response = new SocketSpeedThread.SocketSpeedResponse();
                    response.urlAddress = urlValues.get(i);
                    response.priority = i;
                    responses.add(response);
                }

                SocketSpeedThread.SocketSpeedListener listenerPolling = new SocketSpeedThread.SocketSpeedListener() {
                    @Override
                    public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse response) {
                        // Counts reports, because the list size here is fixed from the start.
                        speedCount++;
                        if (response.spentMillis == 10000) {
                            response.priority = 10000;
                        }

                        // After the last report the counter resets for the next run, and the list,
                        // still in config order, is cached and then sorted by priority, so
                        // timed-out addresses drop to the end.
                        if (speedCount >= responses.size()) {
                            speedCount = 0;
                            if (speedResponseListener != null) {
                                cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                                Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
                                    @Override
                                    public int compare(SocketSpeedThread.SocketSpeedResponse o1,
                                                       SocketSpeedThread.SocketSpeedResponse o2) {
                                        return (int) (o1.priority - o2.priority);
                                    }
                                });

                                if (speedResponseListener != null) {
                                    speedResponseListener.onResponseSpeedTime(responses);
                                }
                            }
                        }
                    }
                };

                for (SocketSpeedThread.SocketSpeedResponse response : responses) {
                    // Each thread gets its prebuilt entry along with the address.
                    SocketSpeedThread runnable = new SocketSpeedThread(response.urlAddress, response, listenerPolling);

                    runnable.start();
                }
                break;
            case "1":
            case "3":
                //测速，回调
                SocketSpeedThread.SocketSpeedListener listenerR = new SocketSpeedThread.SocketSpeedListener() {
                    @Override
                    public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse response) {
                        // spentMillis 10000 marks an unreachable address, which a refused connection
                        // reports early; priority 10000 keeps it last when the reallocate methods
                        // rank the cached arrival order.
                        if (response.spentMillis == 10000) {
                            response.priority = 10000;
                        }
                        responses.add(response);
                        if (responses.size() >= urlValues.size()) {
                            if (speedResponseListener != null) {
                                cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                                Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
                                    @Override
                                    public int compare(SocketSpeedThread.SocketSpeedResponse o1,
                                                       SocketSpeedThread.SocketSpeedResponse o2) {
                                        // Ascending spentMillis, fastest first: times 120, 10000
                                        // and 45 sort to 45, 120, 10000.
                                        return (int) (o1.spentMillis - o2.spentMillis);
                                    }
                                });

                                if (speedResponseListener != null) {
                                    speedResponseListener.onResponseSpeedTime(responses);
                                }
                            }
                        }
                    }
                };

                for (String url : urlValues) {
                    SocketSpeedThread runnable = new SocketSpeedThread(url, listenerR);

                    runnable.start();
                }
                break;
            default:
                //测速，回调
                SocketSpeedThread.SocketSpeedListener listener = new SocketSpeedThread.SocketSpeedListener() {
                    @Override
                    public synchronized void onSocketSpeedResponse(@NonNull SocketSpeedThread.SocketSpeedResponse response) {
                        responses.add(response);
                        if (responses.size() >= urlValues.size()) {
                            if (speedResponseListener != null) {
                                cacheResponses = (ArrayList<SocketSpeedThread.SocketSpeedResponse>) responses.clone();
                                Collections.sort(responses, new Comparator<SocketSpeedThread.SocketSpeedResponse>() {
                                    @Override
                                    public int compare(SocketSpeedThread.SocketSpeedResponse o1,
                                                       SocketSpeedThread.SocketSpeedResponse o2) {
                                        return (int) (o1.spentMillis - o2.spentMillis);
                                    }
                                });

                                if (speedResponseListener != null) {
                                    speedResponseListener.onResponseSpeedTime(responses);
                                }
                            }
                        }
                    }
                };

                for (String url : urlValues) {
                    SocketSpeedThread runnable = new SocketSpeedThread(url, listener);

                    runnable.start();
                }
                break;
        }
    }

    /**
     * Commits the first entry of an already sorted list as the bean's address. The list is
     * modified, so callers pass a copy, and a null or empty list leaves both preferences
     * unchanged.
     */
    public void stationSwitchStart(@NonNull AddressConfigBean addressConfigBean, List<SocketSpeedThread.SocketSpeedResponse> speedList) {
        if (speedList == null || speedList.size() == 0) {
            return;
        }
        // The removed head is the winner; the valid-values preference is built only from the
        // entries after it.
        SocketSpeedThread.SocketSpeedResponse remove = speedList.remove(0);

        String validValues = FormatUtil.getSpeedValidAddressAndRemoveInvalid(speedList);

        PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + VALID_KEY, validValues);

        String routeStrategy = addressConfigBean.getRouteStrategy();

        // Modes "0" and "2" always keep the head. Modes "1" and "3" keep it only when the bean is
        // in route mode and pick at random otherwise. Other modes store only the valid values.
        switch (addressConfigBean.getLbMode()) {
            case "0":
            case "2":
                //存入最高优先级的IP
                if ("1".equals(routeStrategy)) {
                    String value = TimeUtils.getNowString() + "@@" + remove.urlAddress;
                    PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + BaseRouter.PRIORITY_KEY, value);
                } else {
                    PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + BaseRouter.PRIORITY_KEY, remove.urlAddress);
                }

                // The bean's fields mirror what was just persisted, so callers can read the choice
                // without going back to preferences.
                addressConfigBean.setPriorityValue(remove.urlAddress);
                addressConfigBean.setPrioritySpentMillis(remove.spentMillis);
                addressConfigBean.setPriorityLevel(remove.priority);

                break;
            case "1":
            case "3":
                if (addressConfigBean.isRoute()) {
                    //存入最高优先级的IP
                    if ("1".equals(routeStrategy)) {
                        String value = TimeUtils.getNowString() + "@@" + remove.urlAddress;
                        PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + BaseRouter.PRIORITY_KEY, value);
                    } else {
                        PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + BaseRouter.PRIORITY_KEY, remove.urlAddress);
                    }

                    addressConfigBean.setPriorityValue(remove.urlAddress);
                    addressConfigBean.setPrioritySpentMillis(remove.spentMillis);
                    addressConfigBean.setPriorityLevel(remove.priority);
                } else {
                    // The head goes back to the end of the list so the random pick can also land
                    // on the fastest address.
                    speedList.add(remove);
                    //将原最高优先级的位置，随机至一个地址

                    int random = RandomUtil.getRandom(speedList.size());

                    addressConfigBean.setPriorityValue(speedList.get(random).urlAddress);
                    addressConfigBean.setPrioritySpentMillis(speedList.get(random).spentMillis);
                    addressConfigBean.setPriorityLevel(speedList.get(random).priority);

                    if ("1".equals(routeStrategy)) {
                        // Uses the randomly picked address that was just set on the bean.
                        String value = TimeUtils.getNowString() + "@@" + addressConfigBean.getPriorityValue();
                        PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + BaseRouter.PRIORITY_KEY, value);
                    } else {
                        PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), addressConfigBean.getName() + BaseRouter.PRIORITY_KEY, addressConfigBean.getPriorityValue());
                    }
                }
                break;
            default:

                break;
        }
    }

    /**
     * Marks the run finished and calls clear() on the current options; it runs both after a switch
     * and when checkException rejects the bean.
     */
    public void stationSwitchEnd(AddressConfigBean addressConfigBean) {
        stationSpeedEndFlag = true;
        if (mSpeedOptions != null) {
            mSpeedOptions.clear();
        }
    }
}
