/*
 * Reports the result of initialization: a Success carrying its session id, or one of two Error
 * singletons with fixed codes.
 */
package com.drabenex.xmediator.core.api.entities

public sealed class InitResult {

    public data class Success(val sessionId: String) : InitResult(){
        override fun toString(): String {
            return "Success(sessionId=$sessionId)"
        }
    }

    public sealed class Error: InitResult() {
        abstract val errorCode: Int
        abstract val message: String

        public object RequestFailed: Error() {
            /**
             * Codes 1 and 2 tell a failed request apart from a repeated initialization.
             */
            override val errorCode: Int = 1
            override val message: String = "Initialization request failed."
        }

        public object ReInit: Error() {
            override val errorCode: Int = 2
            override val message = "SDK already initialized."
        }
    }
}
