// Stand-in for okhttpfinal's HttpCycleContext: the owner of HTTP tasks, named by its task key.
package cn.finalteam.okhttpfinal;

public interface HttpCycleContext {
    String getHttpTaskKey();
}
