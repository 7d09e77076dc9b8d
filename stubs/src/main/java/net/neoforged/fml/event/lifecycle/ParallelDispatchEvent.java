// Stand-in for NeoForge's ParallelDispatchEvent: only what this project calls. Queued work runs right after the event is posted.
package net.neoforged.fml.event.lifecycle;

import java.util.*;
import java.util.concurrent.*;
import net.neoforged.bus.api.*;

public abstract class ParallelDispatchEvent extends Event {
  private final List<Runnable> work = new ArrayList<>();
  private final List<CompletableFuture<Void>> futures = new ArrayList<>();

  public CompletableFuture<Void> enqueueWork(Runnable r) {
    CompletableFuture<Void> f = new CompletableFuture<>();
    work.add(r);
    futures.add(f);
    return f;
  }

  public void standinRunWork() {
    for (int i = 0; i < work.size(); i++) { work.get(i).run(); futures.get(i).complete(null); }
    work.clear();
    futures.clear();
  }
}
