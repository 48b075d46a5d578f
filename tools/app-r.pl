#!/usr/bin/perl
# R classes for the project's own packages that the code imports R from (tools/r-packages.txt):
# each holds the symbols declared in src/main/res, with the values of the app's full R.txt.
# Writes, per package, a directory with AndroidManifest.xml + R.txt that gen-lib-r.pl reads.
# usage: app-r.pl RES_DIR APP_R_TXT PACKAGES_FILE OUT_DIR
use strict; use warnings; use File::Path qw(make_path); use File::Find;
my ($res, $app_r, $pkgs, $out) = @ARGV;
my (%own, %styleable);
my %tag = (string => 'string', color => 'color', dimen => 'dimen', bool => 'bool', integer => 'integer',
  style => 'style', attr => 'attr', array => 'array', 'string-array' => 'array', 'integer-array' => 'array',
  plurals => 'plurals', drawable => 'drawable', fraction => 'fraction');
find({ no_chdir => 1, wanted => sub {
  return unless -f $_;
  my ($dir, $file) = m{([^/]+)/([^/]+)$} or return;
  (my $type = $dir) =~ s/-.*//;
  my $text = do { local $/; open my $f, '<', $_ or return; <$f> };
  $own{"id $1"} = 1 while $text =~ /\@\+id\/(\w+)/g;
  if ($type eq 'values') {
    while ($text =~ /<([\w-]+)\s[^>]*?name="([^"]+)"/g) {
      my ($t, $n) = ($1, $2);
      if ($t eq 'item') { my ($it) = substr($text, $-[0], $+[0] - $-[0]) =~ /type="(\w+)"/; $t = $it // next; }
      if ($t eq 'declare-styleable') { $styleable{$n} = 1; next; }
      my $rt = $tag{$t} // ($t eq 'item' ? undef : $t) // next;
      next if $n =~ /:/;
      $n =~ s/\./_/g; $own{"$rt $n"} = 1;
    }
  } else { (my $n = $file) =~ s/\..*//; $own{"$type $n"} = 1; }
}}, $res);
my @lines;
open my $r, '<', $app_r or die "$app_r: $!";
while (<$r>) {
  my (undef, $type, $name) = split / /;
  next unless defined $name;
  if ($type eq 'styleable') { my ($s) = grep { $name eq $_ || index($name, "${_}_") == 0 } keys %styleable; push @lines, $_ if $s; }
  elsif ($own{"$type $name"}) { push @lines, $_; }
}
open my $p, '<', $pkgs or die "$pkgs: $!";
for my $pkg (grep { /\S/ && !/^#/ } map { s/\s+//gr } <$p>) {
  my $d = "$out/$pkg"; make_path($d);
  open my $m, '>', "$d/AndroidManifest.xml" or die; print $m qq(<manifest package="$pkg"/>\n);
  open my $o, '>', "$d/R.txt" or die; print $o @lines;
}
