/*
 * Decides, by service name, whether a system service returned by a Context is replaced. Window
 * managers become DialogWindowManager. When requested, layout inflaters are cloned onto a
 * DialogContextWrapper, so views they inflate also see wrapped services.
 */
package lthj.exchangestock.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.WindowManager;

public class SystemServiceWrapper {

    public static Object wrapSystemService(Object service, String serviceName) {
        return wrapSystemService(service, serviceName, false);
    }

    public static Object wrapSystemService(Object service, String serviceName, boolean inflaterWrap) {

        if (Context.WINDOW_SERVICE.equals(serviceName)) {
            // The window manager is wrapped only when no Dialog class is on the call stack
            boolean dialog = false;
            // Walks the whole current stack and loads each frame's class by name. The first frame
            // whose class is Dialog or a subclass ends the search.
            for(StackTraceElement e: Thread.currentThread().getStackTrace()){
                Class<?> clazz;
                try {
                    clazz = Class.forName(e.getClassName());
                    if(Dialog.class.isAssignableFrom(clazz)) {
                        dialog = true;
                        break;
                    }
                } catch (ClassNotFoundException ex) {
                    // 如果找不到类，继续检查
                    continue;
                }
            }

            if(!dialog) {
                service = new  DialogWindowManager((WindowManager)service);
            }

        } else if (Context.LAYOUT_INFLATER_SERVICE.equals(serviceName) && inflaterWrap) {
            LayoutInflater inflater = (LayoutInflater) service;
            // Passing true for inflaterWrap means inflaters fetched from the clone's context are
            // cloned again in the same way.
            service = inflater.cloneInContext(new  DialogContextWrapper(inflater.getContext(),true,true));
        }

        return service;
    }
}
