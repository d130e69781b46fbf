// Stand-in for Firebase transport-runtime's JobInfoSchedulerService: only the members this project uses (its class).
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class JobInfoSchedulerService {
}
