/*
 * Pairs a target table name with the column values to write there.
 */
package com.misano.common.manager.db

import android.content.ContentValues

class SaveVO (
    var tableName: String,
    var contentValues: ContentValues
)
