/*
 * Sends request-monitoring events (request state, failure, slowness) to EventsReporter, each
 * tagged with a label for the current network type. Every report first needs a non-null
 * net-monitor switch config whose enableEventPoint passes isOne(), and a connected device;
 * otherwise nothing is sent. For a failure with a URL, the URL's host is pinged once through an
 * asynchronous shell command. The first IPv4 address found in the ping output is attached to the
 * report. The report is sent later from the command callback, so reportFailure returns before it
 * goes out. TargetIpCallback runs the same IP extraction but hands the result to a caller-supplied
 * lambda instead of reporting it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.report

import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.android.util.RegexUtils
import com.ralbetec.android.util.ShellUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import java.net.URL

/**
 *
@description 请求远程数据监测
 */
class RequestReportMonitor {
    // 网络类型
    // 1.WiFi
    // 2.2G
    // 3.3G
    // 4.4G
    // 5.5G
    companion object {

        /**
         * The network type is read again on every call, so in the asynchronous ping path the label
         * shows the network at callback time, not at failure time; any type not listed gives
         * "unknown".
         */
        private fun networkTypeLabel() = when (NetworkUtils.getNetworkType(BaseApp.appContext)) {
            NetworkUtils.NetworkType.NETWORK_WIFI -> "WIFI"
            NetworkUtils.NetworkType.NETWORK_2G -> "2G"
            NetworkUtils.NetworkType.NETWORK_3G -> "3G"
            NetworkUtils.NetworkType.NETWORK_4G -> "4G"
            NetworkUtils.NetworkType.NETWORK_5G -> "5G"
            else -> "unknown"
        }

        //上报请求失败
        //errorMsg 请求失败的返回的错误信息
        fun reportFailure(
            requestType: RequestType,
            errorMsg: String,
            errorCode: String = ""
        ) {
            val netMonitorSwitchConfig = GlobalConfig.getNetMonitorSwitchConfig()
            if (netMonitorSwitchConfig != null && netMonitorSwitchConfig.enableEventPoint.isOne()) {
                // A failure that happens while offline is dropped and never reported.
                if (!NetworkUtils.isConnected(BaseApp.appContext)) return
                // With no URL there is no host to ping, so the failure is reported at once with an
                // empty IP.
                if (requestType.httpUrl.isEmpty()) {
                    EventsReporter.reportRequestFailure(
                        requestType,
                        networkTypeLabel(),
                        "",
                        errorMsg,
                        errorCode
                    )
                } else {
                    try {
                        // The URL constructor throws on input such as a string without a protocol;
                        // the catch below still reports the failure, with an empty IP.
                        val urlHost = URL(requestType.httpUrl).host;
                        val cmd = "ping -c 1 -w 5000 $urlHost"
                        // The failure report is sent only from this callback, so it arrives after
                        // reportFailure has returned.
                        ShellUtils.execCmdAsync(cmd, false, object : Utils.Callback<ShellUtils.CommandResult> {
                            override fun onCall(data: ShellUtils.CommandResult) {
                                handleCommandResult(data)
                            }

                            private fun handleCommandResult(result: ShellUtils.CommandResult) {
                                // A failed ping, such as one to an unreachable or unresolvable
                                // host, leaves no success output, so the report carries an empty
                                // IP.
                                if (result.successMsg.isNullOrEmpty()) {
                                    EventsReporter.reportRequestFailure(
                                        requestType,
                                        networkTypeLabel(),
                                        "",
                                        errorMsg,
                                        errorCode
                                    )
                                } else {
                                    // Matches a dotted four-octet address with each octet from 0
                                    // to 255, such as 10.0.0.1.
                                    val regex =
                                        "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)"
                                    val targetIP =
                                        RegexUtils.getMatches(regex, result.successMsg).getOrNull(0)
                                            ?: ""
                                    EventsReporter.reportRequestFailure(
                                        requestType,
                                        networkTypeLabel(),
                                        targetIP,
                                        errorMsg,
                                        errorCode
                                    )
                                }
                            }
                        }
                        )
                    } catch (e: Exception) {
                        // Any exception from parsing the URL or starting the command still
                        // produces the failure report, so the failure is not lost.
                        EventsReporter.reportRequestFailure(
                            requestType,
                            networkTypeLabel(),
                            "",
                            errorMsg,
                            errorCode
                        )
                    }
                }
            }
        }

        //上报网络状态
        fun reportNetworkState(
            requestType: RequestType
        ) {
            val netMonitorSwitchConfig = GlobalConfig.getNetMonitorSwitchConfig()
            if (netMonitorSwitchConfig != null && netMonitorSwitchConfig.enableEventPoint.isOne()) {
                if (!NetworkUtils.isConnected(BaseApp.appContext)) return
                // Records the request together with the network label, under the same config and
                // connectivity checks as the other reports.
                EventsReporter.reportRequest(requestType, networkTypeLabel())
            }
        }

        //上报请求慢的时间
        //tooMs 请求耗时(单位:毫秒)
        fun reportRequestSlow(
            requestType: RequestType,
            tooMs: Long
        ) {
            val netMonitorSwitchConfig = GlobalConfig.getNetMonitorSwitchConfig()
            if (netMonitorSwitchConfig != null && netMonitorSwitchConfig.enableEventPoint.isOne()) {
                if (!NetworkUtils.isConnected(BaseApp.appContext)) return
                // Forwards the measured duration in milliseconds unchanged, with no threshold
                // check here.
                EventsReporter.reportRequestTook(requestType, networkTypeLabel(), tooMs)
            }
        }

        /**
         * Gives the caller the IP that the ping found, or an empty string when there is no output
         * or no address in it; nothing is reported to EventsReporter.
         */
        class TargetIpCallback<T>(private val callback: ((String) -> Unit)) : Utils.Callback<ShellUtils.CommandResult> {
            override fun onCall(data: ShellUtils.CommandResult) {
                handleCommandResult(data)
            }

            fun handleCommandResult(result: ShellUtils.CommandResult) {
                if (result.successMsg.isNullOrEmpty()) {
                    callback.invoke("")
                } else {
                    val regex =
                        "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)"
                    val targetIP =
                        RegexUtils.getMatches(regex, result.successMsg).getOrNull(0) ?: ""
                    callback.invoke(targetIP)
                }
            }
        }
    }

}
