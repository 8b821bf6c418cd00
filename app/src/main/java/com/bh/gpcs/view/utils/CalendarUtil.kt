/*
 * Keeps app reminders in the device calendar through the Android calendar provider: it finds or
 * creates a calendar, inserts events with an alert reminder, lists the days that hold tagged
 * events, and deletes events by range or title. Both insert paths first resolve a calendar id
 * through getOrCreateCalendarId, which falls back to createCalendarAccount only when the calendars
 * table is empty. Single inserts run behind a read and write calendar permission request and use
 * hasEventAndReminder both before inserting, to skip duplicates, and after, to confirm the rows
 * landed. Batch inserts also attach an extended property row per event. The event existence checks
 * all build their selections in queryEventExists, queryEventId and hasReminder.
 */
package com.bh.gpcs.view.utils

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.text.TextUtils
import app.ui.DateTimeUtils
import app.ui.Logger
import com.bh.gpcs.model.CalendarModel
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.LinkedHashSet
import java.util.TimeZone

/**
 * A singleton, so the account name and display name below are shared by every caller and every
 * insert.
 */
object CalendarUtil {

    /**
     * Used as the calendar name, account name, account type and owner when a calendar is created,
     * and again as the sync adapter account on the extended properties insert, so these values
     * must stay in step across both places.
     */
    private var accountName: String = "llw"
    private var calendarDisplayName: String = "零零汪账户"
    /**
     * Raw provider URIs; only the events and reminders ones are used, by the single-event insert
     * path and its rollback deletes.
     */
    private const val CALENDARS_URI = "content://com.android.calendar/calendars"
    private const val EVENTS_URI = "content://com.android.calendar/events"
    private const val REMINDERS_URI = "content://com.android.calendar/reminders"

    /**
     * Inserts one local calendar row and returns its new row id, or -1 when the provider returns
     * no URI.
     */
    private fun createCalendarAccount(context: Context): Long {
        val defaultTimeZone = TimeZone.getDefault()

        val values = ContentValues().apply {
            put(CalendarContract.Calendars.NAME, accountName)
            put(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, accountName)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, defaultTimeZone.id)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0)
        }

        // Inserting into the calendars table requires acting as a sync adapter, so the URI carries
        // CALLER_IS_SYNCADAPTER plus the same account name and type as the values.
        val calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountName)
            .build()

        val result = context.contentResolver.insert(calendarUri, values)
        return result?.let { ContentUris.parseId(it) } ?: -1
    }


    /**
     * Entry point for one event: it only starts the permission request, and all work and the
     * callback happen later in AddEventPermissionCallback.onResult; when b is true a loading
     * dialog is shown there.
     */
    fun addCalendarEvent(
        context: Context,
        calendarModel: CalendarModel,
        b: Boolean? = false,
        callback: (ok: Boolean, msg: String) -> Unit
    ) {
        // Both write and read are requested because the flow inserts rows and also queries them
        // back for duplicate and verification checks.
        XXPermissions.with(context).permissions(
            listOf(PermissionLists.getWriteCalendarPermission(), PermissionLists.getReadCalendarPermission())
        ).request(AddEventPermissionCallback(callback, b, context, calendarModel))
    }

    /**
     * Carries the caller's arguments across the asynchronous permission request so onResult can
     * run the insert once permissions are settled.
     */
    class AddEventPermissionCallback(
        val callback: (ok: Boolean, msg: String) -> Unit,
        val b: Boolean?,
        val context: Context,
        val calendarModel: CalendarModel
    ) : OnPermissionCallback {

        /**
         * Any denied permission ends the flow with a failure message before any calendar access.
         */
        override fun onResult(grantedList: MutableList<IPermission>, deniedList: MutableList<IPermission>) {
            if (deniedList.isNotEmpty()) {
                callback(false, "没有读写日历权限")
                return
            }


            if (b == true) {
                LoadingDialogManager.getInstance().show(context)
            }

            // The rest runs as a coroutine on the main dispatcher, so the callback is invoked on
            // the main thread.
            GlobalScope.launch(Dispatchers.Main) {
                val calendarId = getOrCreateCalendarId(context)
                if (calendarId < 0) {
                    callback(false, "日历账户创建失败")
                    return@launch
                }

                // An event with the same title, start, end and description that already has a
                // reminder with the same minutes counts as success, so repeated taps do not add
                // duplicates.
                if (hasEventAndReminder(context, calendarModel)) {
                    callback(true, "事件已存在")
                    return@launch
                }

                try {

                    val eventValues = ContentValues().apply {
                        put(Events.TITLE, calendarModel.title)
                        // The description is subTitle followed by url; hasEventAndReminder
                        // rebuilds the same concatenation, so both must change together or the
                        // lookup stops matching.
                        put(Events.DESCRIPTION, calendarModel.subTitle + calendarModel.url)
                        put(Events.CALENDAR_ID, calendarId)
                        put(Events.DTSTART, calendarModel.startTime ?: 0L)
                        put(Events.DTEND, calendarModel.endTime ?: 0L)
                        put(Events.HAS_ALARM, 1)
                        // The event time zone is fixed here regardless of the device zone; the
                        // DTSTART and DTEND millis are stored as given.
                        put(Events.EVENT_TIMEZONE, "GMT+8")
                    }

                    // A null URI from the insert ends the coroutine after reporting failure;
                    // return@launch returns the callback's Unit result.
                    val eventUri =
                        context.contentResolver.insert(Uri.parse(EVENTS_URI), eventValues)
                            ?: return@launch callback(false, "事件插入失败")
                    val eventId = ContentUris.parseId(eventUri)

                    val reminderValues = ContentValues().apply {
                        put(Reminders.EVENT_ID, eventId)
                        put(Reminders.MINUTES, calendarModel.advanceReminderTime)
                        put(Reminders.METHOD, Reminders.METHOD_ALERT)
                    }
                    val reminderUri =
                        context.contentResolver.insert(Uri.parse(REMINDERS_URI), reminderValues)
                    // If the reminder row cannot be written, the just-inserted event is deleted so
                    // no event is left without its alert.
                    if (reminderUri == null) {
                        context.contentResolver.delete(
                            ContentUris.withAppendedId(Uri.parse(EVENTS_URI), eventId),
                            null,
                            null
                        )
                        callback(false, "提醒插入失败")
                        return@launch
                    }

                    // Re-reads both rows with the same match rules as the duplicate check; if they
                    // cannot be found the event is removed and failure is reported.
                    if (!hasEventAndReminder(context, calendarModel)) {
                        context.contentResolver.delete(
                            ContentUris.withAppendedId(Uri.parse(EVENTS_URI), eventId),
                            null,
                            null
                        )
                        callback(false, "数据库查询不到事件/提醒")
                        return@launch
                    }

                    callback(true, "添加成功")
                } catch (e: Exception) {
                    Logger.error("添加日历事件异常:${e.message}")
                    callback(false, "发生异常：${e.message}")
                }
            }

        }
    }

    // 插入日历
    fun insertEvents(context: Context, calendar: List<CalendarModel>, callback: CalendarInsertCallback?) {
        // Batch insert run on the caller's thread with no permission request; any exception is
        // reported as onFailure.
        try {
            val calendarId = getOrCreateCalendarId(context)
            if (calendarId < 0) {
                callback?.onFailure()
                return
            }

            val contentResolver = context.contentResolver
            // Success means at least one reminder was written: with three models where only one
            // reminder insert returns a URI, onSuccess still fires.
            var hasAtLeastOneReminder = false

            for (model in calendar) {
                val eventValues = ContentValues().apply {
                    put(Events.DTSTART, model.startTime ?: 0L)
                    put(Events.DTEND, model.endTime ?: 0L)
                    put(Events.TITLE, model.title)
                    put(Events.DESCRIPTION, model.subTitle + model.url)
                    put(Events.CALENDAR_ID, calendarId)
                    put(Events.HAS_ALARM, 1)
                    put(Events.EVENT_TIMEZONE, "GMT+8")
                    put(Events.HAS_EXTENDED_PROPERTIES, true)
                }

                // A failed event insert stops the whole loop at once, while events already
                // inserted for earlier models stay in the calendar.
                val eventUri =
                    contentResolver.insert(CalendarContract.Events.CONTENT_URI, eventValues)
                        ?: run {
                            callback?.onFailure()
                            return
                        }
                // The event id is read from the last path segment of the returned URI; a
                // non-numeric segment is treated as a failure.
                val eventId = eventUri.lastPathSegment?.toLongOrNull() ?: run {
                    callback?.onFailure()
                    return
                }

                // Extended properties are written as a sync adapter, using the same account name
                // and type that createCalendarAccount registered.
                val extendedPropertiesUri =
                    CalendarContract.ExtendedProperties.CONTENT_URI.buildUpon()
                        .appendQueryParameter(
                            CalendarContract.CALLER_IS_SYNCADAPTER,
                            "true"
                        ).appendQueryParameter(
                            CalendarContract.Calendars.ACCOUNT_NAME,
                            accountName
                        ).appendQueryParameter(
                            CalendarContract.Calendars.ACCOUNT_TYPE,
                            accountName
                        ).build()

                val extendedPropertieValues = ContentValues().apply {
                    put(CalendarContract.ExtendedProperties.EVENT_ID, eventId)
                    // Each event gets a property named agenda_info holding a small JSON flag; a
                    // failed insert here also aborts the loop.
                    put(CalendarContract.ExtendedProperties.VALUE, "{\"need_alarm\":true}")
                    put(CalendarContract.ExtendedProperties.NAME, "agenda_info")
                }
                val extendedPropertiesUri1 =
                    contentResolver.insert(extendedPropertiesUri, extendedPropertieValues)
                if (extendedPropertiesUri1 == null) {
                    callback?.onFailure()
                    return
                }

                val reminderValues = ContentValues().apply {
                    put(CalendarContract.Reminders.EVENT_ID, eventId)
                    put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
                    put(CalendarContract.Reminders.MINUTES, model.advanceReminderTime)
                }
                val reminderUri = contentResolver.insert(
                    CalendarContract.Reminders.CONTENT_URI,
                    reminderValues
                )

                // A failed reminder insert does not abort, unlike the event and property steps; it
                // only leaves the success flag unchanged.
                if (reminderUri != null) {
                    hasAtLeastOneReminder = true
                }
            }

            if (hasAtLeastOneReminder) {
                callback?.onSuccess()
            } else {
                callback?.onFailure()
            }

        } catch (e: Exception) {
            callback?.onFailure()
        }
    }

    // 获取或创建日历账户
    private fun getOrCreateCalendarId(context: Context): Int {
        // When the first lookup finds nothing, a calendar is created and the table is queried
        // again, so the returned id comes from the calendars table rather than from the insert
        // result.
        var calendarId = queryCalendarId(context)
        if (calendarId < 0) {
            val result = createCalendarAccount(context)
            if (result >= 0) calendarId = queryCalendarId(context) else calendarId = -1
        }
        return calendarId
    }

    // 查询是否已有账户，并且获取id
    private fun queryCalendarId(context: Context): Int {
        val uri = CalendarContract.Calendars.CONTENT_URI
        // Queries every calendar on the device with no account filter or sort order.
        val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
        return cursor?.use {
            // Takes the _ID of whichever row comes first, whatever account owns it; -1 means no
            // calendars or a null cursor.
            if (it.count > 0) {
                it.moveToFirst()
                it.getInt(it.getColumnIndexOrThrow(CalendarContract.Calendars._ID))
            } else {
                -1
            }
        } ?: -1
    }

    /**
     * Returns a JSON array of distinct yyyy-MM-dd day strings for tagged events fully inside the
     * range, or null when none match.
     */
    fun queryEventDates(context: Context, startTime: Long, endTime: Long): String? {
        val result = mutableListOf<Long>()
        val uri = CalendarContract.Events.CONTENT_URI
        // Only events that start at or after startTime and end at or before endTime are read, so
        // an event crossing either bound is left out.
        val selection = "${Events.DTSTART} >= ? AND ${Events.DTEND} <= ?"
        val selectionArgs = arrayOf(startTime.toString(), endTime.toString())
        val cursor = context.contentResolver.query(uri, null, selection, selectionArgs, null)

        cursor?.use {
            while (it.moveToNext()) {
                val description = it.getString(it.getColumnIndexOrThrow(Events.DESCRIPTION))
                val startTimeMillis = it.getLong(it.getColumnIndexOrThrow(Events.DTSTART))
                if (!TextUtils.isEmpty(description)) {
                    // Events are kept only when their description contains the app's bracketed
                    // marker text, which separates them from other calendar entries.
                    if (description.contains("【零零汪】")) {
                        result.add(startTimeMillis)
                    }
                }

            }
        }
        var resultStr: String? = null
        if (result.isNotEmpty()) {
            // LinkedHashSet drops repeat days while keeping first-seen order, so two events on the
            // same day produce a single array entry.
            resultStr = LinkedHashSet<String>().let { set ->
                result.forEach {
                    val formatMillis = DateTimeUtils.formatMillis(it, "yyyy-MM-dd")
                    set.add(formatMillis)
                }
                Gson().toJson(set)
            }
        }

        return resultStr
    }

    /**
     * 删除该时间段包含的日程的日历事件
     */
    fun deleteEventsOfList(context: Context, list: List<CalendarModel>?) {
        // A null or empty list deletes nothing.
        if (list.isNullOrEmpty()) return
        // The range runs from the first model's start to the last model's end, so the list is
        // expected in time order; with starts 100 and ends 500 at the two ends, tagged events with
        // dtstart >= 100 and dtend <= 500 are removed, and a null time becomes 0.
        val start = list.first().startTime ?: 0
        val end = list.last().endTime ?: 0
        deleteEventsInRange(context, start, end)
    }

    @SuppressLint("DefaultLocale")
    private fun deleteEventsInRange(context: Context, rangeStart: Long, rangeEnd: Long) {
        val uri = CalendarContract.Events.CONTENT_URI
        val selection =
            "${Events.DESCRIPTION} like ? AND ${Events.DTSTART} >= ? AND ${Events.DTEND} <= ?"
        // The like pattern has a leading wildcard only, so it matches descriptions that end with
        // the marker, whereas queryEventDates accepts the marker anywhere.
        val selectionArgs = arrayOf("%【零零汪】", rangeStart.toString(), rangeEnd.toString())
        val count = context.contentResolver.delete(uri, selection, selectionArgs)
        Logger.info(String.format("删除日历数量：%d", count))
    }

    /** 通过当前事件条件删除事件 */
    fun deleteEventsByTitle(
        context: Context,
        title: String,
        subTitle: String,
        rangeStart: Long,
        rangeEnd: Long
    ) {
        val uri = CalendarContract.Events.CONTENT_URI
        // Matches by exact title within the range; subTitle takes no part in the selection.
        val selection =
            "${Events.DTSTART} >= ? AND ${Events.DTEND} <= ? AND ${Events.TITLE} = ?"
        val selectionArgs =
            arrayOf(rangeStart.toString(), rangeEnd.toString(), title)

        val cursor: Cursor? = context.contentResolver.query(uri, null, selection, selectionArgs, null)
        cursor?.use {
            while (it.moveToNext()) {
                val eventId = it.getInt(it.getColumnIndexOrThrow(Events._ID))
                val deleteUri =
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId.toLong())
                val deleteCount = context.contentResolver.delete(deleteUri, null, null)
                if (deleteCount == -1) {
                    break
                }
            }
        }
    }

    @SuppressLint("Recycle")
    private fun queryEventId(
        context: Context,
        title: String,
        startTime: Long,
        endTime: Long,
        desc: String
    ): Long? {
        // Exact match on all four columns; the raw column names are the provider's title, dtstart,
        // dtend and description, and newlines are flattened into spaces.
        val selectionClause = """
        title = ? 
        AND dtstart = ? 
        AND dtend = ? 
        AND description = ?
    """.trimIndent().replace("\n", " ")

        val selectionArgs = arrayOf(title, startTime.toString(), endTime.toString(), desc)

        return try {
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                arrayOf(CalendarContract.Events._ID),
                selectionClause,
                selectionArgs,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Returns the first matching event's _ID; no match, a null cursor or an
                    // exception all give null.
                    cursor.getLong(cursor.getColumnIndexOrThrow(CalendarContract.Events._ID))
                } else null
            }
        } catch (e: Exception) {
            Logger.error("获取事件ID失败:${e.message}")
            null
        }
    }

    // 判断日历事件及提醒是否存在
    fun hasEventAndReminder(context: Context, calendarModel: CalendarModel): Boolean {
        val title = calendarModel.title
        val startTime = calendarModel.startTime ?: 0L
        // The description passed here must equal the one written at insert time, subTitle followed
        // by url, for an exact match.
        val hasEvent = queryEventExists(
            context,
            title,
            startTime,
            calendarModel.endTime ?: 0,
            calendarModel.subTitle + calendarModel.url
        )
        if (!hasEvent) return false

        // The id is looked up separately because queryEventExists only answers yes or no; the
        // reminder is then matched on event_id and, when advanceReminderTime is not null, on
        // minutes too.
        val eventId = queryEventId(
            context,
            title ?: "",
            calendarModel.startTime ?: 0,
            calendarModel.endTime ?: 0,
            calendarModel.subTitle + calendarModel.url
        )
        return if (eventId != null) {
            hasReminder(context, eventId, calendarModel.advanceReminderTime)
        } else false
    }

    // 判断是否存在这个日历事件
    fun hasEvent(context: Context, title: String, startTime: Long, endTime: Long): Boolean {
        // Passing a start or end of zero or less drops that column from the filter.
        return queryEventExists(context, title, startTime, endTime)
    }

    // 判断事件及描述是否存在
    fun hasEventWithDescription(
        context: Context,
        title: String,
        startTime: Long,
        endTime: Long,
        description: String
    ): Boolean {
        return queryEventExists(context, title, startTime, endTime, description)
    }

    /** 通用事件查询 */
    @SuppressLint("Recycle")
    fun queryEventExists(
        context: Context, title: String? = null,
        startTime: Long = 0L, endTime: Long = 0L,
        description: String? = null, alarmValue: Int = -1
    ): Boolean {
        val args = mutableListOf<String>()
        val selections = StringBuilder().apply {
            title?.takeIf { it.isNotEmpty() }?.let {
                append(CalendarContract.Events.TITLE).append(" = ?")
                args.add(it)
            }

            if (startTime > 0) {
                if (isNotEmpty()) append(" AND ")
                append(CalendarContract.Events.DTSTART).append(" = ?")
                args.add(startTime.toString())
            }

            if (endTime > 0) {
                if (isNotEmpty()) append(" AND ")
                append(CalendarContract.Events.DTEND).append(" = ?")
                args.add(endTime.toString())
            }

            description?.takeIf { it.isNotEmpty() }?.let {
                if (isNotEmpty()) append(" AND ")
                append(CalendarContract.Events.DESCRIPTION).append(" = ?")
                args.add(it)
            }
            if (alarmValue != -1) {
                if (isNotEmpty()) append(" AND ")
                append(CalendarContract.Events.HAS_ALARM).append(" = ?")
                args.add(alarmValue.toString())
            }
            // With no criteria at all it returns false without querying, so an empty filter never
            // matches the whole table.
            if (this.isEmpty()) return false
        }


        return try {
            // Only _ID is projected because only the row count matters; a null cursor or an
            // exception both report false.
            context.contentResolver.query(
                CalendarContract.Events.CONTENT_URI,
                arrayOf(CalendarContract.Events._ID),
                selections.toString(),
                args.toTypedArray(),
                null
            )?.use { it.count > 0 } ?: false
        } catch (e: Exception) {
            Logger.error("查询日历事件失败:${e.message}")
            false
        }
    }

    // 检查提醒是否存在
    fun hasReminder(context: Context, eventId: Long, advanceReminderTime: Int? = null): Boolean {
        // Always filters by event id; a null advanceReminderTime matches any reminder on the
        // event, otherwise the minutes must match exactly.
        val selection = StringBuilder("event_id = ?")
        val selectionArgs = mutableListOf(eventId.toString())
        advanceReminderTime?.let {
            selection.append(" AND minutes = ?")
            selectionArgs.add(it.toString())
        }
        return try {
            context.contentResolver.query(
                CalendarContract.Reminders.CONTENT_URI,
                arrayOf(CalendarContract.Reminders._ID),
                selection.toString(),
                selectionArgs.toTypedArray(),
                null
            )?.use { it.count > 0 } ?: false
        } catch (e: Exception) {
            Logger.error("查询提醒事件失败:${e.message}")
            false
        }
    }
}
