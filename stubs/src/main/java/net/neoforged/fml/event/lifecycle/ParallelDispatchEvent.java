// Stand-in for NeoForge's ParallelDispatchEvent: queued work runs after the post.
package net.neoforged.fml.event.lifecycle;

import java.util.*;
import java.util.concurrent.*;
import net.neoforged.bus.api.*;

public abstract class ParallelDispatchEvent extends Event {
  private final List<Runnable> work = new ArrayList<>();

  public CompletableFuture<Void> enqueueWork(Runnable r) {
    CompletableFuture<Void> f = new CompletableFuture<>();
    // A throwing task leaves its future incomplete and stops later tasks; NeoForge completes it
    // exceptionally.
    work.add(() -> {
      r.run();
      f.complete(null);
    });
    return f;
  }

  public void standinRunWork() {
    for (int i = 0; i < work.size(); i++) work.get(i).run();
    work.clear();
  }
}
