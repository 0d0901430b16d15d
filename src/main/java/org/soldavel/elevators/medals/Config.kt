package org.soldavel.elevators.medals

object Config {

    const val DEMO_MODE = true
    /**
     * DEMO_MODE switches both HOST and INDEX together at compile time.
     */
    val HOST = if (DEMO_MODE) "https://demo.service.example" else "https://service.example"

    val INDEX = if(DEMO_MODE) "DEMO_APP_INDEX" else "APP_INDEX"

}
