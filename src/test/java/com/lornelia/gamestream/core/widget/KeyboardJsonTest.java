/*
 * Checks that the keyboard beans survive a trip through JSON. Three KeyConfig made by configs()
 * are written with JsonUtils and parsed back with GsonHelper's Gson. A KeyboardInfo with its
 * KeysInfo is stored in GSCache and read back. Each check compares the JSON of what went in with
 * the JSON of what came out, so a dropped or changed field makes the strings differ and the beans
 * need no equals method.
 */
package com.lornelia.gamestream.core.widget;

import com.google.gson.reflect.TypeToken;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.JsonUtils;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A keyboard and its key configs read back equal from their JSON, in the cache and in the key lists. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardJsonTest {

    @Before
    public void setUp() {
        KeyboardTestSupport.init();
    }

    /**
     * Each call builds a new list. The three configs come from three different KeyConfig
     * constructors, the last with two SubKeyConfig, so the fields each constructor sets all appear
     * in the JSON.
     */
    private static List<KeyConfig> configs() {
        List<SubKeyConfig> subKeys = new ArrayList<>();
        subKeys.add(new SubKeyConfig("Q", 0, "45", "", 0));
        subKeys.add(new SubKeyConfig("E", 0, "33", "", 1));
        return new ArrayList<>(Arrays.asList(
                new KeyConfig(1, "Space", "62", "", 0, -1, 820, 160, 1640, 160, "jump"),
                new KeyConfig(1, "", 1, 101, 600, 360, 120, 360),
                new KeyConfig(1, "", "", "", 3, 1, 300, 178, 900, 178, "", subKeys, 2)));
    }

    @Test
    public void keyConfigsReadBackEqual() {
        String json = JsonUtils.toJson(configs());
        // The anonymous TypeToken keeps the element type List<KeyConfig> at runtime, so Gson
        // builds KeyConfig objects rather than generic maps.
        List<KeyConfig> read = GsonHelper.getGson().fromJson(json, new TypeToken<List<KeyConfig>>() {
        }.getType());
        assertEquals(json, JsonUtils.toJson(read));
    }

    @Test
    public void lastUsedKeyboardOfAGameReadsBackEqual() {
        KeyboardInfo info = new KeyboardInfo("Shooter keys", "Shooter", "player", "player", "");
        info.setKey_id(77);
        info.setKeyboard_type(0);
        info.setProductCode("game-77");
        KeysInfo keys = new KeysInfo(JsonUtils.toJson(configs()), 2340, 1080);
        keys.setKey_id(77);
        keys.setLine_info("[]");
        // The info is stored under its product code "game-77" and the keys under key id 77, the
        // two values read back below.
        GSCache.addLastUsedKeyboard(info, keys);

        assertEquals(JsonUtils.toJson(info), JsonUtils.toJson(GSCache.getLastUsedKeyboard("game-77")));
        assertEquals(JsonUtils.toJson(keys), JsonUtils.toJson(GSCache.getLastUsedKeysInfo(77)));
    }
}
