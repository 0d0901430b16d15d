/*
 * Holds the possible outcomes of scanning a building QR code, and each one overrides toString with
 * its message. ExitBuildBox shows the scanner on None and nothing on Success, and prints any other
 * value's text above a try-again button.
 */
package org.soldavel.elevators.ui.sub

enum class EnterBuildError{
    /**
     * None is the starting state, and the try-again button sets it back to None.
     */
    None{
        override fun toString(): String {
            return "None"
        }
    },
    Success{
        override fun toString(): String {
            return "Success"
        }
    },
    QrNotGood{
        override fun toString(): String {
            return "this Qr not good to enter the build"
        }
    },
    EnterQrNotToExit{
        override fun toString(): String {
            return "this Qr can't use to enter the build"
        }
    },
    ExitQrNotToEnter{
        override fun toString(): String {
            return "this Qr can't use to exit the build"
        }
    },
    Canceled{
        override fun toString(): String {
            return "You was Cancelled Scam QR"
        }
    },
    /**
     * ExitBuildBox sets this when the scanned build id differs from the entered build's id.
     */
    NotSameBuild{
        override fun toString(): String {
            return "You Try to exit From Qr not same Build you was Enter"
        }
    },
    UnknownError{
        override fun toString(): String {
            return "Unknown Error"
        }
    }
}
