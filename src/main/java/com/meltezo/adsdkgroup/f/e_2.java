package com.meltezo.adsdkgroup.f;

import com.meltezo.adsdkgroup.listener.DislikeListener;

/**
 * {@link DislikeListener} under the name the popup's ad view imports.
 */
public interface e_2 extends DislikeListener {
}
