/*
 * Ticket exchange list with the user's rate and an exchange flag; each VmTicket gives its ticket
 * count, gold and rate values.
 */
package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

class VmTickets : BaseVm() {
    private var ticketList: List<VmTicket>? = null
    private var userRate: Long = 0

    class VmTicket : BaseVm() {
        private val ticketId: String? = null
        private val ticketNum = 0
        private val goldNum = 0
        private val rateNum = 0
    }

    private val isExchange = false
}
