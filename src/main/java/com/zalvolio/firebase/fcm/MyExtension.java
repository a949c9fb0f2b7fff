package com.zalvolio.firebase.fcm;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The extension the AIR runtime loads. Its context offers one function, "command", which hands
 * every call to AirCommand; toDispatch sends events back through that context.
 */
public class MyExtension implements FREExtension {
    private static FREContext context;

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        context = new FREContext() {
            @Override
            public Map<String, FREFunction> getFunctions() {
                Map<String, FREFunction> functions = new HashMap<>();
                functions.put("command", new AirCommand());
                return functions;
            }

            @Override
            public void dispose() {
            }
        };
        return context;
    }

    @Override
    public void dispose() {
        context = null;
    }

    public static void toDispatch(String code, String level) {
        context.dispatchStatusEventAsync(code, level);
    }
}
