/*
 * Declares the generic class LoginStateFlow, which extends g_2.
 */
package com.cyvator.cp.manager

import kotlinx.coroutines.flow.g_2

class LoginStateFlow<T> : g_2
