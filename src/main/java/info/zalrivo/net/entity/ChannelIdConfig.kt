/*
 * Maps the build's channel string resource to a numeric channel id through a fixed lookup table.
 */
package info.zalrivo.net.entity

import info.zalrivo.net.App
import info.zalrivo.net.R

object ChannelIdConfig {
    private val values: HashMap<String, Int> = hashMapOf(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17
    )

    @JvmStatic
    fun getValue(): Int? {
        // Returns null when the resource value is not one of the table's keys.
        return values[App.getContext().getString(R.string.channel)]
    }
}
