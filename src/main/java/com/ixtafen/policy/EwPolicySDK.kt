/*
 * Serves as the single entry point for policy and minor checks. It hands out request, dialog, flow
 * and status objects from other packages. While policyLoaded is false, it reads acceptance and
 * auth state from prefs into StateHolder. It decides from the birthday and GMT+8 server time
 * whether a minor may play now. It also posts a one-shot main-thread callback to the held
 * PolicyListeners at the next 20:00 or 21:00, and the scheduled flag keeps a second callback from
 * being posted until the first one runs.
 */
package com.ixtafen.policy

import entry.PolicyFlow
import entry.PolicyStatus

import util.AgeCheck
import util.BirthdayCache
import util.Listeners
import util.PlayDays
import util.Prefs
import util.ServerTime
import util.StateHolder

import content.PolicyContent

import state.PrefsStateSource

import listener.PolicyListener

import com.ixtafen.policy.dialog.FollowUpDialog

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * SDK main class that provides SDK usage api for application usage.
 */
object EwPolicySDK {
	private var policyLoaded = false
	/**
	 * scheduleNotify sets this before posting, and either notify method clears it, so at most one
	 * callback is pending at a time.
	 */
	private var scheduled = false

	private var listeners = Listeners<PolicyListener>()
	/**
	 * Backs publishArea; PolicyDialog compares it with 1 to pick the area-1 texts.
	 */
	private var area = 2

	private fun notifyGranted() {
        listeners.notifyListeners { onStateChanged(true) }
        // Clearing the flag lets a later scheduleNotify post the next callback.
        scheduled = false
	}

    private fun notifyDenied() {
        listeners.notifyListeners { onStateChanged(false) }
        scheduled = false
    }

	@JvmStatic
	fun createRequest(context: Context):PolicyContent {
		return PolicyContent(context)
	}

	@JvmStatic
	fun createDialogBuilder(context: Context):FollowUpDialog.Builder {
		return FollowUpDialog.Builder(context)
	}

	@JvmStatic
	fun createBuilder(context: Context):PolicyFlow.Builder {
		return PolicyFlow.Builder(context)
	}

	@JvmStatic
	fun currentTime():Long {
		return ServerTime.now()
	}

	@JvmStatic
	fun isPolicyPassed(context: Context):Boolean {
		if (!policyLoaded) {
			// While policyLoaded is false, each call attaches a fresh prefs-backed source named
			// "policy_state" before the lookup.
			val state = PrefsStateSource(context, "policy_state")
			StateHolder.store.attach(state)
		}
		return StateHolder.store.has(1L)
	}

	@JvmStatic
	fun shouldShowDialog(context: Context):Boolean {
		// The in-memory cache wins over prefs; with neither, 0 goes to AgeCheck.
		val birthday = BirthdayCache.get() ?: Prefs.getLong(context, "user_birthday", 0L)
		return if (AgeCheck.isMinor(birthday)) {
			// The clock is GMT+8 and is fed server time, so the device's own zone and clock don't
			// shift the allowed hour.
			val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA)
			cal.time = Date(currentTime())

			val isPlayDay = cal[Calendar.DAY_OF_WEEK].let {
				// Friday always counts; other days count only when PlayDays allows them.
				it == Calendar.FRIDAY || PlayDays.isAllowedDay(cal)
			}

			return if (isPlayDay) {
				// A minor gets true only during hour 20: 20:45 on a Friday gives true, and 21:00
				// gives false. Non-minors always get true.
				cal[Calendar.HOUR_OF_DAY] == 20
			} else {
				false
			}
		} else {
			true
		}
	}

	@JvmStatic
	fun isPolicyAccepted(context: Context):Boolean {
		return createStatusChecker(context).isAccepted()
	}

	@JvmStatic
	fun isMinor(context: Context):Boolean {
		val birthday = BirthdayCache.get() ?: Prefs.getLong(context, "user_birthday", 0L)
		return AgeCheck.isMinor(birthday)
	}

	@JvmStatic
	fun createStatusChecker(context: Context): PolicyStatus.Checker {
		return PolicyStatus.Checker(context)
	}

	@JvmStatic
	fun getAuthState(context: Context):AuthState {
		if (!policyLoaded) {
			// The stored code defaults to UnAuth's -1. If no entry's code matches,
			// StateHolder.authState keeps its old value.
			val state = Prefs.getInt(context, "auth_state", AuthState.UnAuth.code())
			for (each in AuthState.values()) {
				if (each.code() != state) continue
				StateHolder.authState = each
				break
			}
		}
		return StateHolder.authState
	}

	/**
	 * for minors on Fridays and allowed days, schedules notifying listeners
	 * at the next 20:00 (allowed) or 21:00 (ended).
	 * @param context Context
	 */
	fun scheduleNotify(context: Context) {
		if (scheduled) return
		if (!isMinor(context)) return

		val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA)
		cal.time = Date(currentTime())

		val hour = cal[Calendar.HOUR_OF_DAY]
		val today = cal[Calendar.DAY_OF_WEEK]
		val shouldNotify = today == Calendar.FRIDAY || PlayDays.isAllowedDay(cal)

		// Nothing is posted on other days or from 21:00 on, for example Friday at 21:10.
		if (!shouldNotify || hour >= 21/*21:00 or later*/) return

		scheduled = true
		if (hour == 20/*20:xx, notify at 21:00*/) {
			// Waits until the next full hour, 21:00. At 20:15:00 the remainder is 900,000 ms, so
			// the delay is 3,600,000 − 900,000 = 2,700,000 ms.
			Handler(Looper.getMainLooper()).postDelayed(
				::notifyDenied,
				1 * 60 * 60 * 1000L - currentTime() % (60 * 60 * 1000L)
			)
		} else {
			// Waits until 20:00. At 18:30 the delay is 2 × 3,600,000 − 1,800,000 = 5,400,000 ms,
			// which is 90 minutes.
			Handler(Looper.getMainLooper()).postDelayed(
				::notifyGranted,
				(20 - hour) /* hours */ * 60 * 60 * 1000L - currentTime() % (60 * 60 * 1000L)
			)
		}
	}

	/**
	 * Whether the active network is connected.
	 */
	@JvmStatic
	fun isNetworkAvailable(context: Context):Boolean {
		val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		// Any capabilities object for the active network counts as available; no active network
		// yields null and so false.
		return manager.getNetworkCapabilities(manager.activeNetwork) != null
	}

	val publishArea:Int get() = area

	/**
	 * Codes round-trip through the "auth_state" int pref via code(), and getAuthState matches on
	 * them.
	 */
	enum class AuthState(private val value:Int) {
		/*已实名认证*/RealAuth(4),
		/*已数据库比对认证*/DatabaseCompareAuth(3),
		/*已服务商自动认证*/ServiceAutoPassAuth(2),
		LocalIDCardNoAuth(1),
		/*跳过认证*/SkippedAuth(0),
		/*未认证*/UnAuth(-1);

		fun code():Int = value
	}

	enum class PolicyAction(private val value:Int) {
		Exit(1), ShowDialog(2), ShowToast(3),  OnLineCtrl(4);

		fun code():Int = value
	}

	enum class PolicyPosition(private val value:Int) {
		OnBottom(2), OnLeft(3), Invisible(1), OnLineCtrl(4);

		fun code():Int = value
	}

	/**
	 * Lookups such as PolicyContentDialog's go by code, which is unique per entry; the title from
	 * accountName() is not unique, as codes 9 and 12 share one.
	 */
	enum class Account(private val title:String, private val value:Int) {
		MAINLAND_CHINA("Studio Alpha", 1),
		GP_FOCUS_APPS("Studio Beta", 2),
		GP_IXTAFEN("Studio Gamma", 3),
		GP_CREATIVE_APPS("Studio Delta", 4),
		GP_PUZZLE_GAME_FOR_FREE("Studio Epsilon", 5),
		GP_HAPPY_COLORING("Studio Zeta", 6),
		GP_COLOR_FIT("Studio Eta", 7),
		GP_DRAW_APP("Studio Theta", 8),
		GP_Hydodo("Studio Iota", 9),
		GP_COLOR_JOY("Studio Kappa", 10),
		GP_HUNDONG_SOULBOX("Studio Lambda", 11),
		GP_HAPPY_DRAW("Studio Iota", 12);

		fun accountName():String = title

		fun code():Int = value
	}
}
