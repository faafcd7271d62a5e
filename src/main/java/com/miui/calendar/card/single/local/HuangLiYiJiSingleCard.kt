/*
 * Abstract local card built with null and zero base arguments, plus a kept extra schema carrying
 * an icon.
 */
package com.miui.calendar.card.single.local

import androidx.annotation.Keep

abstract class HuangLiYiJiSingleCard protected constructor() : LocalSingleCard(null, 0, null, null, null) {
    @Keep
    inner class SummaryCardExtraSchema : LocalCardExtraSchema() {
        var icon: String? = null
    }
}
