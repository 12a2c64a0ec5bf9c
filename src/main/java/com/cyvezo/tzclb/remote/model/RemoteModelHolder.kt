package com.cyvezo.tzclb.remote.model

import com.cyvezo.tzclb.model.BaseVm

/**
 * The whole answer of a call that is not unwrapped to its data; only its success counts.
 */
class RemoteModelHolder : BaseVm()
