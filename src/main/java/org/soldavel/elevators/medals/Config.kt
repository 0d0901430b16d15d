package org.soldavel.elevators.medals

object Config {

    const val DEMO_MODE = true
    /**
     * DEMO_MODE switches both HOST and INDEX together at compile time. The system property
     * "elevators.host" points HOST at another back end (e.g. the local replacement in stubs/server).
     */
    val HOST = System.getProperty("elevators.host")
        ?: if (DEMO_MODE) "https://demo.service.example" else "https://service.example"

    val INDEX = if(DEMO_MODE) "012345678" else "APP_INDEX"

}
